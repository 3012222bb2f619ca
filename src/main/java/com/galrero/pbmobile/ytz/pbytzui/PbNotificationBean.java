/*
 * Models one pushed notification and passes it between Android components as a Parcelable. The
 * main constructor stores the given text and picks a display style and popup flag from the message
 * type. It then splits the comma-separated rawParams into a status, a scheme number and
 * type-specific fields. When cloud trading is supported, alert, condition-order and stop-loss
 * messages may get a popup. Condition-order and stop-loss messages may also have their title and
 * content rebuilt from the status and the parsed name or number.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.ytz.PbYunTradeConst;
import com.galrero.uimanager.data.PbGlobalData;

public class PbNotificationBean implements Parcelable {
    public boolean online;
    public boolean needPopup = false;
    public String msgStatus;			//消息状态
    public int msgTypeInt;		    //消息类型的int值
    /**
     * 1 is the default. Condition-order and stop-loss types start at 2 and go back to 1 when a
     * popup is built from their status.
     */
    public int style = 1;
    public long msgId;
    public String title;
    public String rawParams;
    public String content;
    public String msgNumber;            //关联的msgNumber
    public String marketCode;           //market_code
    public String contractCode;         //contractCode
    public int platform = PbYunTradeConst.YTZ_PLATFORM_MOBILE;//平台：1：手机端  2:pc端
    public String wtPrice;
    public String wtNum;
    public String mmFx;
    public String kpbz;
    public String name;
    public String url;

    /**
     * A null status gives false, and only the text "24" gives true.
     */
    public boolean isStatusOk(){
        return (msgStatus != null && msgStatus.equals(PbYunTradeConst.status_ok));
    }

    @Override
    public String toString() {
        // The online field is left out of the text.
        return "PbNotificationBean{" +
            "needPopup=" + needPopup +
            ", msgStatus='" + msgStatus + '\'' +
            ", msgTypeInt=" + msgTypeInt +
            ", style=" + style +
            ", msgId=" + msgId +
            ", title='" + title + '\'' +
            ", rawParams='" + rawParams + '\'' +
            ", content='" + content + '\'' +
            ", msgNumber='" + msgNumber + '\'' +
            ", marketCode='" + marketCode + '\'' +
            ", contractCode='" + contractCode + '\'' +
            ", wtPrice='" + wtPrice + '\'' +
            ", wtNum='" + wtNum + '\'' +
            ", mmFx='" + mmFx + '\'' +
            ", kpbz='" + kpbz + '\'' +
            ", platform=" + platform + '\'' +
            ", name=" + name + '\'' +
            ", url=" + url + '\'' +
            '}';
    }

    /**
     * msgTypeInt stays 0, style 1 and needPopup false, and no parsing is done.
     */
    public  PbNotificationBean(String title, String content){
        this.title = title;
        this.content = content;
    }

    /**
     * No rawParams parsing or popup rules run here; only the type number is set.
     */
    public  PbNotificationBean(String title, String content, String url, String msgType){
        this.title = title;
        this.content = content;
        this.url = url;
        // A null or empty msgType gives -1; non-numeric text makes parseInt throw
        // NumberFormatException.
        msgTypeInt = TextUtils.isEmpty(msgType) ? -1:Integer.parseInt(msgType);
    }

    /**
     * Same as the main constructor, with no url.
     */
    public  PbNotificationBean(String msgId, String rawParams, int msgTypeInt, String title, String content, int platform){
        this(msgId, rawParams, msgTypeInt, title, content, platform, null);
    }
    /**
     * @param msgId     消息执行方案的ID
     * @param rawParams 占位参数
     * @param msgTypeInt 消息类型
     */
    public  PbNotificationBean(String msgId, String rawParams, int msgTypeInt, String title, String content, int platform, String url){
        this.rawParams = rawParams;
        this.msgTypeInt = msgTypeInt;
        // The id arrives as text and is stored as a long through PbSTD.StringToLong.
        this.msgId = PbSTD.StringToLong(msgId);
        this.title = title;
        this.content = content;
        this.platform = platform;
        this.url = url;
        // Types 1, 2, 3 and 5 keep the defaults, types 4 and 6 switch to style 2, and types 7, 9
        // and 10 always pop up. Type 8 and any unlisted number fall to default, which replaces the
        // title with fixed text.
        switch (msgTypeInt){
            case PbYunTradeConst.PB_YTZ_SYSTEM_INFO:
            {

            } break;
            case PbYunTradeConst.PB_YTZ_IMPORTANT_NOTICE:
            {

            }break;
            case PbYunTradeConst.PB_YTZ_PRODUCT_INFO:
            {

            }break;
            case PbYunTradeConst.PB_YTZ_CONDITION_TRANSACTION:
            {
                style = 2;
            }break;
            case PbYunTradeConst.PB_YTZ_EARLY_WARNING:
            {

            }break;
            case PbYunTradeConst.PB_YTZ_SUSPEND_GAINS_LOSSES:
            {
                style = 2;
            }break;
            case PbYunTradeConst.PB_YTZ_YLH:
            {
                needPopup = true;
            } break;
            case PbYunTradeConst.PB_YTZ_TRADE:
            {
                needPopup = true;
            } break;
            case PbYunTradeConst.PB_YTZ_COMM_URL:
            {
                needPopup = true;
            } break;
            default:
                this.title = "消息";
                break;
        }

        // Without params, the status-based popup rules below never run.
        if(rawParams == null)
            return ;


        // String.split drops trailing empty fields, so "24,1001," gives two entries. An empty
        // string gives one empty entry, which makes msgStatus empty.
        String[] params = rawParams.split(",");
        if(params == null){
            return ;
        }

        if(params.length >= 1)
            msgStatus = params[0];          //消息状态

        if(params.length >= 2)
            msgNumber = params[1];         //执行方案ID

        //不同的类型，不同的占位参数
        if(msgTypeInt == PbYunTradeConst.PB_YTZ_EARLY_WARNING){//预警类型
            if(params.length >= 3)
                marketCode = params[2];
            if(params.length >= 4)
                contractCode = params[3];
        }else if(msgTypeInt == PbYunTradeConst.PB_YTZ_SUSPEND_GAINS_LOSSES || msgTypeInt == PbYunTradeConst.PB_YTZ_CONDITION_TRANSACTION){//止损止盈、条件单类型
            if(params.length >= 3)
                this.name = params[2];
            if(params.length >= 4)
                marketCode = params[3];
            if(params.length >= 5)
                contractCode = params[4];
            if(params.length >= 6)
                wtPrice = params[5];
            if(params.length >= 7)
                wtNum = params[6];
            if(params.length >= 8)
                mmFx = params[7];
            if(params.length >= 9)
                kpbz = params[8];
        }

        // When cloud trade is off, title and content stay as passed, apart from the switch's
        // default title.
        boolean cloudTradeSupported = PbGlobalData.getInstance().checkCloudTradeSupport(-1, -1);
        if(!cloudTradeSupported) {
            return ;
        }
        if (msgTypeInt == PbYunTradeConst.PB_YTZ_EARLY_WARNING){
            // An alert pops up only when its status is "25"; other statuses leave needPopup false.
            if (PbYunTradeConst.PB_YTZ_MSG_STATUS_FINISH.equals(msgStatus)) {
                //方案状态为 已完成
                needPopup = true;
            }
        }else if(msgTypeInt == PbYunTradeConst.PB_YTZ_SUSPEND_GAINS_LOSSES
                || msgTypeInt == PbYunTradeConst.PB_YTZ_CONDITION_TRANSACTION) {
            // Example: type 4 with params "24,1001" leaves name null, so content becomes
            // "条件单:1001已触发" and the title becomes the condition-order heading.
            if (msgStatus.equals(PbYunTradeConst.PB_YTZ_MSG_STATUS_SUCCESS)) {
                //已触发
                needPopup = true;
                style = 1;
                if(msgTypeInt == PbYunTradeConst.PB_YTZ_SUSPEND_GAINS_LOSSES) {
                    this.title = "止损止盈委托提示";
                }else if(msgTypeInt == PbYunTradeConst.PB_YTZ_CONDITION_TRANSACTION){
                    this.title = "条件单委托提示";
                }
                //提示：“XX(名称/编号)已触发”
                if(msgTypeInt == PbYunTradeConst.PB_YTZ_SUSPEND_GAINS_LOSSES) {
                    this.content = "止损止盈:";
                }else if(msgTypeInt == PbYunTradeConst.PB_YTZ_CONDITION_TRANSACTION){
                    this.content = "条件单:";
                }
                if(name != null){
                    this.content = this.content + name;
                }else if(msgNumber != null){
                    this.content = this.content + msgNumber;
                }
                this.content = this.content+"已触发";
            } else if(msgStatus.equals(PbYunTradeConst.PB_YTZ_MSG_STATUS_ERROR)
                    || msgStatus.equals(PbYunTradeConst.status_error2)
                    || msgStatus.equals(PbYunTradeConst.status_error3)) {
                //系统错误提示
                //显示 出现错误，请到条件单列表中进行删除
                needPopup = true;
                style = 1;
                // This checks the title argument, not the field, so a caller-supplied title is
                // kept and only a null or empty one is replaced.
                if(TextUtils.isEmpty(title)) {
                    this.title = PbYunTradeConst.PB_YTZ_MSG_TITLE_FAILED;
                }
                String typeName = "条件单";
                if(msgTypeInt == PbYunTradeConst.PB_YTZ_SUSPEND_GAINS_LOSSES) {
                    typeName = "止损止盈";
                }
                // For example, type 6 with name "abc" ends with content
                // "止损止盈:abc出现错误，请到止损止盈列表中进行删除".
                this.content = typeName + ":";
                //判断是否包含名称信息，有就显示名称，没有就显示编号!
                if(name != null){
                    this.content += name;
                }else if(msgNumber != null){
                    this.content += msgNumber;
                }
                this.content = this.content+"出现错误，请到"+typeName+"列表中进行删除";
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * needs the same change in both. online is not parcelled, so it comes back false.
     */
    public PbNotificationBean(Parcel in) {
        needPopup = in.readByte() != 0;
        msgStatus = in.readString();
        msgTypeInt = in.readInt();
        style = in.readInt();
        msgId = in.readLong();
        title = in.readString();
        rawParams = in.readString();
        content = in.readString();
        msgNumber = in.readString();
        marketCode = in.readString();
        contractCode = in.readString();
        wtPrice = in.readString();
        wtNum = in.readString();
        mmFx = in.readString();
        kpbz = in.readString();
        platform = in.readInt();
        name = in.readString();
        url = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild beans and arrays from a
     * Parcel.
     */
    public static final Creator<PbNotificationBean> CREATOR = new Creator<PbNotificationBean>() {
        @Override
        public PbNotificationBean createFromParcel(Parcel in) {
            return new PbNotificationBean(in);
        }

        @Override
        public PbNotificationBean[] newArray(int size) {
            return new PbNotificationBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0, matching the readByte check on the reading
        // side.
        dest.writeByte((byte) (needPopup ? 1 : 0));
        dest.writeString(msgStatus);
        dest.writeInt(msgTypeInt);
        dest.writeInt(style);
        dest.writeLong(msgId);
        dest.writeString(title);
        dest.writeString(rawParams);
        dest.writeString(content);
        dest.writeString(msgNumber);
        dest.writeString(marketCode);
        dest.writeString(contractCode);
        dest.writeString(wtPrice);
        dest.writeString(wtNum);
        dest.writeString(mmFx);
        dest.writeString(kpbz);
        dest.writeInt(platform);
        dest.writeString(name);
        dest.writeString(url);
    }
}
