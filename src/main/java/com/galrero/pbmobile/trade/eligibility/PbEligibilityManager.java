/*
 * Runs a suitability check for one trading account after login. It sends numbered trade requests
 * and matches each reply in processMsg by function number and stored request number. From the
 * reply fields it picks the next request or a dialog. startProcessEligibility resets state, then
 * one second later sends 20010 from a timer thread. That reply leads to 20001, or to 6406 when
 * mRiskSupport is not 1. The 20001 reply can pass through override dialogs and the 20007, 9134 and
 * 20008 requests, and most paths reach 6406. The 20001, 6406 and 9134 sends arm a 15-second
 * timeout that stops the run. Several ending branches call checkNickedPrivacy, which asks the
 * current user to accept a local privacy page. The lazily created singleton holds the shared
 * state: request numbers, page ids, account cid, ini values and the values taken from the first
 * 20001 row.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbWebDialog;
import com.galrero.pbmobile.customui.pbytzui.PbRiskBookDialog;
import com.galrero.pbmobile.home.PbWebViewNoNativeTitleActivity;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.utils.PbMsgPreProcessor;
import com.galrero.pbmobile.utils.SPUtils;
import com.galrero.pbmobile.utils.device.MD5Utils;
import com.galrero.platform.PbPlatMainController;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 适当性引导管理类，处理风险测评、协议、风险提示等规则引导
 */
public class PbEligibilityManager implements PbMsgPreProcessor {
    public static final String TAG = "PbEligibilityManager";

    /**
     * One worker thread, so confirm clicks from inadequacy dialogs run their sends off the click
     * thread, one after another in the order they were queued.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();



    /**
     * Gets the trade module from the platform controller and casts its module object to the
     * request service used by every send. The four request-number slots are allocated before
     * loadConfig reads the ini.
     */
    public PbEligibilityManager() {
        PbModuleObject object = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleTrade", 0, object);
        tradeRequestService = (PbTradeRequestService) object.mModuleObj;
        mRequestNOs = new int[4];
        loadConfig();
    }

    @Override
    public void preHandleMsg(Message msg) {
        // Every message routed through this preprocessor hook goes to processMsg, which ignores it
        // unless a run is active.
        processMsg(msg);
    }

    /********************START*******************/
    /*主要是引导高风险交易的流程*/
    public PbTradeRequestService tradeRequestService;
    /**
     * Slot 0 holds the 20001 request number, slot 1 the 20004, slot 2 the 6406 and slot 3 the
     * 20007. processMsg compares replies against slots 0, 2 and 3.
     */
    public int mRequestNOs[];

    //状态锁定
    public boolean mbRunning; //是否在运行中
    /**
     * False only while a timeout timer is armed. startTimeout clears it and stopTimeoutTimer sets
     * it back.
     */
    public boolean mbIdle = true; //是否待命中
    /**
     * Account of the current run and of every request. processMsg uses it to fetch trade data, but
     * looks up the user by the reply's reservId.
     */
    public int mAccountCid;
    /**
     * Per-login-type fallback user levels used by handleSpecialCheck: type 0 uses the stock level,
     * 5 the margin level, 6 the option level. Each defaults to 2 when the ini has no value.
     */
    public int mLowestStockLevel;
    public int mLowestMarginLevel;
    public int mLowestOptionLevel;

    // 帐号风险等级提示信息
    public String mRiskNoLevelText = "";
    // 账户风险等级高于产品时提示信息
    public String mRiskLevelPastText = "";
    // 账户风险等级低于产品时提示信息
    public String mRiskLowLevelText = "";
    // 账户风险等级即将高于产品时提示信息
    public String mRiskLevelWillPastText = "";
    // 帐号风险等级提示确认信息
    public String mRiskNeedConfirmText = "";
    /**
     * Title handed to the inadequacy dialog's timed button enable; empty when the ini key is
     * missing.
     */
    public String mNotifyConfirmBtnTitle = "";
    // 特殊处理标记，为"1"时按交易时段控制
    public String mSpecialFlag = "";

    /**
     * Defaults to 1. Only the value 1 makes requestNextStep send 20001; any other value skips
     * straight to the 6406 request.
     */
    public int mRiskSupport = 1;  //是否支持风险评测

    /**
     * updatePageIds fills both fields from the same top page id, and both are passed with every
     * request.
     */
    public int pageIdPrimary;// 页面号
    public int pageIdSecondary;

    /**
     * The number WTRequest returns for each send is kept so processMsg can tell its own replies
     * from other replies with the same function number.
     */
    public int mRequestNO_QueryLimit; //处理限制性规则检测请求
    public int mRequestNO_UploadRiskNote; // 上报风险确认书
    public int mRequestNO_QueryRiskWarning; // 风险警示查询

    //数据状态
    public String mForceQuitCode;
    /**
     * Text from key 574 of the first 20001 row; showRiskDialog puts it into the %s of the
     * configured message.
     */
    public String mRiskDescription;

    /**
     * Countdown passed to every dialog shown in a run. It is parsed from key 2065 of the 20001
     * reply and set back to 0 by resetState.
     */
    public int mCountdownSeconds;
    /**
     * The one armed timeout timer. startTimeout replaces it and stopTimeoutTimer cancels and nulls
     * it; both methods are synchronized on this instance.
     */
    public Timer mTimer;
    /**
     * Timeout in seconds; startTimeout schedules it as 15 * 1000 = 15000 ms.
     */
    public static final int TIME = 15;

    public static PbEligibilityManager instance;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards. The
     * constructor queries the trade module and reads the ini at that point.
     */
    public static PbEligibilityManager getInstance() {
        if (instance == null) {
            instance = new PbEligibilityManager();
        }
        return instance;
    }

    /**
     * The array slots and the countdown go back to 0, so dialogs show no countdown until a 20001
     * reply sets mCountdownSeconds again.
     */
    public final void resetState() {
        mAccountCid = 0;
        mRequestNOs[0] = 0;
        mRequestNOs[1] = 0;
        mRequestNOs[2] = 0;
        mRequestNOs[3] = 0;
        // With mbRunning false, processMsg drops every reply until startProcessEligibility sets it
        // again.
        mbRunning = false;
        mbIdle = true;
        mCountdownSeconds = 0;
    }

    /**
     * Takes the current top page id only while a run is active. A run stopped during the
     * one-second start delay keeps the earlier ids.
     */
    public final void updatePageIds() {
        if (mbRunning) {
            pageIdPrimary = PbUIManager.getInstance().getTopPageId();
            pageIdSecondary = PbUIManager.getInstance().getTopPageId();
        }
    }

    /**
     * Cancels any armed timer first, so at most one timeout is pending. If no matching reply calls
     * stopTimeoutTimer within 15 s, the task ends the run on the timer thread.
     */
    public final synchronized void startTimeout() {
        stopTimeoutTimer();
        mbIdle = false;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs first so mbIdle goes back to true and the fired timer is released before
                // the run is marked stopped.
                stopTimeoutTimer();
                setRunning(false);
                // The privacy dialog is built on the main thread, not on the timer's.
                new Handler(Looper.getMainLooper()).post(() -> checkNickedPrivacy());
            }
        }, TIME * 1000);
    }

    /**
     * Also works with no timer armed: it then only sets mbIdle and nulls the field.
     */
    public final synchronized void stopTimeoutTimer() {
        mbIdle = true;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    public final void setRunning(boolean running){
        mbRunning = running;
    }

    /**
     * resetState runs first, so a cid of 0 or less leaves everything cleared and not running. A
     * positive cid marks the run active. The first request is then sent one second later on a
     * separate timer thread, after updatePageIds reads the page that is on top by then.
     */
    public void startProcessEligibility(int cid) {
        resetState();
        mAccountCid = cid;
        if (cid <= 0) {
            return;
        }
        setRunning(true);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updatePageIds();
                requestAccountStatus();
                // Cancelling inside run lets this one-shot timer's thread end once the task
                // returns.
                timer.cancel();
            }
        }, 1000);
    }

    /**
     * Reads the Appropriate section of the trade ini. Levels default to 2, RiskSupport to 1 and
     * texts to empty. Each of the five prompt texts has escaped newline pairs turned into real
     * line breaks.
     */
    public final void loadConfig() {
        PbIniFile riskIniFile = PbGlobalData.getInstance().getTradeCfgIni();
        mLowestStockLevel = riskIniFile.ReadInt("Appropriate", "LowestPJDJStock", 2);
        mLowestMarginLevel = riskIniFile.ReadInt("Appropriate", "LowestPJDJRZRQ", 2);
        mLowestOptionLevel = riskIniFile.ReadInt("Appropriate", "LowestPJDJOption", 2);
        mRiskNoLevelText = unescapeNewlines(riskIniFile.ReadString("Appropriate", "RiskNoLevel", ""));
        mRiskLevelPastText = unescapeNewlines(riskIniFile.ReadString("Appropriate", "RiskLevelPast", ""));
        mRiskLowLevelText = unescapeNewlines(riskIniFile.ReadString("Appropriate", "RiskLowLevel", ""));
        mRiskLevelWillPastText = unescapeNewlines(riskIniFile.ReadString("Appropriate", "RiskLevelWillPast", ""));
        mRiskNeedConfirmText = unescapeNewlines(riskIniFile.ReadString("Appropriate", "RiskNeedConfirm", ""));
        mRiskSupport = riskIniFile.ReadInt("Appropriate", "RiskSupport", 1);
        mNotifyConfirmBtnTitle = riskIniFile.ReadString("Appropriate", "Risk20010NotifyConfirmBtnTitle", "");
        mSpecialFlag = riskIniFile.ReadString("Appropriate", "YinHeSpecial", "");
    }

    /**
     * Replaces every backslash-n pair with a line break; for example, "a\nb" as stored in the ini
     * becomes two lines. The argument must be non-null, since contains is called on it directly.
     */
    public final String unescapeNewlines(String text) {
        if (text.contains("\\n")) {
            return text.replace("\\n", "\n");
        }
        return text;
    }

    public boolean IsEligiBlityRuning() {
        // True from a startProcessEligibility call with a positive cid until some branch calls
        // setRunning(false) or resetState.
        return mbRunning;
    }

    /**
     * 发送检测资金帐号状态请求,主要确认是否有效
     */
    public final synchronized void requestAccountStatus() {
        // Stores the request number so processMsg can match the 20010 reply. This send arms no
        // timeout, so a missing reply leaves the run waiting.
        mRequestNO_QueryLimit = tradeRequestService.WTRequest(pageIdPrimary, pageIdSecondary, mAccountCid, 20010, "");
    }

    /**
     * Continues after the 20010 stage. With mRiskSupport 1 it sends 20001 into slot 0 and arms the
     * timeout; otherwise it goes straight to the 6406 request.
     */
    public final void requestNextStep() {
        if (mRiskSupport == 1) {
            mRequestNOs[0] = tradeRequestService.WTRequest(pageIdPrimary, pageIdSecondary, mAccountCid, 20001, "");
            startTimeout();
        } else {
            requestIdentityCheck();
        }
    }

    public final void requestIdentityCheck() {
        // Many branches converge here. processMsg passes the first row of the reply to
        // handleIdExpiry, and a failure or an empty reply ends the run.
        mRequestNOs[2] = tradeRequestService.WTRequest(pageIdPrimary, pageIdSecondary, mAccountCid, 6406, "");
        startTimeout();
    }

    public final void requestRiskCheck() {
        // Its reply goes to handleWarningList, or straight on to requestIdentityCheck when there
        // are no rows or it failed.
        mRequestNO_QueryRiskWarning = tradeRequestService.WTRequest(pageIdPrimary, pageIdSecondary, mAccountCid, 9134, "");
        startTimeout();
    }

    /**
     * Runs on the executor thread. It echoes the 233, 243 and 44 values of one 20010 row as a
     * 20011 request with 362 set to "1", keeps no request number, then calls requestNextStep. With
     * several rows, each confirmed dialog sends its own 20001, and slot 0 keeps only the latest
     * number.
     */
    private synchronized void sendConfirmRequest(String errno, String errinfo, String SinsecNo) {
        JSONObject jsonSend = new JSONObject();
        jsonSend.put("233", errno);
        jsonSend.put("243", errinfo);
        jsonSend.put("362", "1");
        jsonSend.put("44", SinsecNo);
        String value = jsonSend.toJSONString();
        tradeRequestService.WTRequest(pageIdPrimary, pageIdSecondary, mAccountCid, 20011, value);
        requestNextStep();
    }

    /**
     * Sends 20004 with the row's 937 and 938 values, 362 as "1" for accept or "0" for decline, and
     * the text that was shown. The number is stored in slot 1.
     */
    public final void sendDeclaration(String errno, String errinfo, boolean acceptFlag, String confirmText) {
        JSONObject jsonSend = new JSONObject();
        jsonSend.put("937", errno);
        jsonSend.put("938", errinfo);
        jsonSend.put("362", acceptFlag ? "1" : "0");
        jsonSend.put("190", confirmText);
        String value = jsonSend.toJSONString();
        mRequestNOs[1] = tradeRequestService.WTRequest(pageIdPrimary, pageIdSecondary, mAccountCid, 20004, value);
    }

    /**
     * Sends 9135 with 362 "1" or "0" from the warning dialog. No request number is kept and no
     * reply is awaited.
     */
    public final void sendAgreementFlag(boolean agree) {
        JSONObject jsonSend = new JSONObject();
        jsonSend.put("362", agree ? "1" : "0");
        String value = jsonSend.toJSONString();
        tradeRequestService.WTRequest(pageIdPrimary, pageIdSecondary, mAccountCid, 9135, value);
    }

    /**
     * Sends 20008 with the joined prompt text and the level. When its reply arrives, processMsg
     * stops the timeout and continues with requestRiskCheck.
     */
    public final void sendRiskNote(String riskLevel, String riskNote) {
        JSONObject jsonSend = new JSONObject();
        jsonSend.put("972", riskNote);
        jsonSend.put("973", riskLevel);
        mRequestNO_UploadRiskNote = tradeRequestService.WTRequest(pageIdPrimary, pageIdSecondary, mAccountCid, 20008, jsonSend.toJSONString());
    }

    /**
     * Synchronized handler for replies. It acts only on what==1000 replies from module 90002,
     * while a run is active and the run's account is logged in. The reply's user must exist with
     * login type 0, 5 or 6, and the reply must carry jData. Anything else returns without effect.
     * Each branch then matches both function number and stored request number, so replies to other
     * callers fall through.
     */
    public synchronized void processMsg(Message msg) {
        if (!mbRunning) {
            return;
        }
        if (msg == null) {
            return;
        }
        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }
        int moduleId = bundle.getInt("moduleId");
        int nFunctionNo = bundle.getInt("functionNO");
        int nRequestNO = bundle.getInt("requestNO");
        int cid = bundle.getInt("reservId");
        // Login state is checked for the run's account, while the user and later the cid passed on
        // come from the reply's reservId.
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mAccountCid);
        if(tradeData == null || !tradeData.mTradeLoginFlag) {
            return;
        }
        PbUser user = PbJYDataManager.getInstance().getUserByCid(cid);
        if (msg.what != 1000) {
            return;
        }
        if (moduleId != 90002) {
            return;
        }
        if (user == null) {
            return;
        }
        String loginType = user.getLoginType();
        if (!"0".equalsIgnoreCase(loginType) && !"5".equalsIgnoreCase(loginType) && !"6".equalsIgnoreCase(loginType)) {
            return;
        }
        JSONObject jsonRecv = (JSONObject) bundle.getSerializable("jData");
        if (jsonRecv == null) {
            return;
        }
        // Key 1 is read as the return code. For 20010, 9134 and 20007 a negative value takes the
        // fallback path, while for 20001 and 6406 it ends the run.
        int ret = PbSTD.StringToInt(jsonRecv.getAsString("1"));
        // An empty list or a negative return moves straight to requestNextStep. Otherwise one
        // inadequacy dialog is built per row, and the flow resumes only when a row's confirm is
        // pressed.
        if (20010 == nFunctionNo && mRequestNO_QueryLimit == nRequestNO) {
            stopTimeoutTimer();
            JSONArray data = (JSONArray) jsonRecv.get("data");
            if (data == null || data.isEmpty() ) {
                requestNextStep();
            } else {
                if (ret < 0) {
                    requestNextStep();
                } else {
                    for (Object jsonData : data) {
                        handleInadequacyDialog((JSONObject) jsonData,cid);
                    }
                }
            }
            return;
        }
        // A failed or empty 20001 reply ends the run and triggers the privacy check. Otherwise
        // only the first row is examined.
        if (20001 == nFunctionNo && mRequestNOs[0] == nRequestNO) {
            stopTimeoutTimer();
            if (ret < 0) {
                setRunning(false);
                checkNickedPrivacy();
                return;
            }
            JSONArray data = (JSONArray) jsonRecv.get("data");
            if (data != null && !data.isEmpty()) {
                JSONObject jsonData = (JSONObject) data.get(0);
                handleRiskQueryResult(jsonData,cid);
            } else {
                setRunning(false);
                checkNickedPrivacy();
            }
            return;
        }
        // Same pattern for 6406: a failure or no rows ends the run, and the first row goes to
        // handleIdExpiry.
        if (6406 == nFunctionNo && mRequestNOs[2] == nRequestNO) {
            stopTimeoutTimer();
            if (ret < 0) {
                setRunning(false);
                checkNickedPrivacy();
                return;
            }
            JSONArray data = (JSONArray) jsonRecv.get("data");
            if (data != null && !data.isEmpty()) {
                JSONObject jsonData = (JSONObject) data.get(0);
                handleIdExpiry(jsonData,cid);
            } else {
                setRunning(false);
                checkNickedPrivacy();
            }
            return;
        }

        // The warning rows are used only when the list is non-empty and the return is not
        // negative; otherwise the flow moves on to 6406.
        if (9134 == nFunctionNo && mRequestNO_QueryRiskWarning == nRequestNO) {
            stopTimeoutTimer();
            JSONArray data = (JSONArray) jsonRecv.get("data");
            if(!Utils.isEmpty(data) && ret >= 0) {
                handleWarningList(data,cid);
            }else {
                requestIdentityCheck();
            }
            return;
        }

        // No rows or a negative return continue with 9134; otherwise the rows may produce a risk
        // prompt dialog.
        if (20007 == nFunctionNo && mRequestNOs[3] == nRequestNO) {
            stopTimeoutTimer();
            JSONArray data = (JSONArray) jsonRecv.get("data");
            if (Utils.isEmpty(data) || ret < 0) {
                requestRiskCheck();
            } else {
               handleRiskLevelArray(data,cid);
            }
            return;
        }
        // The 20008 reply content is not read: any matching reply continues with the 9134 request.
        if (20008 == nFunctionNo && mRequestNO_UploadRiskNote == nRequestNO) {
            stopTimeoutTimer();
            requestRiskCheck();
        }
    }

    /**
     * Shows key 481 as the message, or a default text when it is empty. When 481 is empty and 814
     * is not "1", the run ends with no dialog; for example, empty 481 with 814 "1" still shows the
     * default text. With 7046 equal to "1" and a non-empty 7045 link, the dialog offers to open
     * that link; otherwise it has only a confirm button. checkNickedPrivacy is called as soon as
     * the dialog is shown.
     */
    public final void handleIdExpiry(JSONObject json, int cid) {
        String errNo = json.getAsString("814");
        String errInfo = json.getAsString("481");
        String allowRiskHref = json.getAsString("7046");
        String riskHref = json.getAsString("7045");
        String message = errInfo;
        if (TextUtils.isEmpty(errInfo)) {
            message = "身份证快到期";
        }
        if (TextUtils.isEmpty(errInfo) && !"1".equals(errNo)) {
            setRunning(false);
            checkNickedPrivacy();
            return;
        }

        if (!TextUtils.isEmpty(allowRiskHref) && !TextUtils.isEmpty(riskHref) && allowRiskHref.equals("1")) {
            new PbRiskBookDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setMsg(message)
                    .setPositiveButton("前往", v -> openUrl(riskHref, v))
                    .setNegativeButton("取消", v -> onCancelClicked(v))
                    .showWithTimerCountingDown(mCountdownSeconds);
            checkNickedPrivacy();
        } else {
            new PbRiskBookDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setMsg(message)
                    .setPositiveButton("确认", v -> onDismissClicked(v))
                    .showWithTimerCountingDown(mCountdownSeconds);
            checkNickedPrivacy();
        }
    }

    /**
     * Cancel and dismiss only clear mbRunning; neither sends a further request.
     */
    private void onCancelClicked(View view) {
        setRunning(false);
    }

    private void onDismissClicked(View view) {
        setRunning(false);
    }

    /**
     * Takes the user level from the ini fallback for the login type, or 2 when the user or type is
     * unknown, and the product level from key 572, or 2 when empty. A 937 value of 1 shows the
     * override dialog with the need-confirm text. Otherwise a product level not above the user
     * level shows it with the low-level text, and anything else goes to handleAgreementPrompt.
     * Example: login type 0 with stock level 2 and product 3 gives 3 <= 2 false, so with 937 not 1
     * the flow goes to handleAgreementPrompt.
     */
    public final void handleSpecialCheck(JSONObject jsonMessage,int cid) {
        // 读取用户登录的类型,获取对应投资者风险等级
        int nUserLevel = 2;
        PbUser user = PbJYDataManager.getInstance().getUserByCid(cid);
        if (user != null) {
            String loginType = user.getLoginType();
            if ("0".equalsIgnoreCase(loginType)) {
                nUserLevel = mLowestStockLevel;
            } else if ("5".equalsIgnoreCase(loginType)) {
                nUserLevel = mLowestMarginLevel;
            } else if ("6".equalsIgnoreCase(loginType)) {
                nUserLevel = mLowestOptionLevel;
            }
        }
        String productLevel = jsonMessage.getAsString("572");
        int nProductLevel = TextUtils.isEmpty(productLevel) ? 2 : PbSTD.StringToInt(productLevel);

        String errNo = jsonMessage.getAsString("937");
        String errInfo = jsonMessage.getAsString("938");
        String errInfo2 = jsonMessage.getAsString("574");

        boolean userRiskLowerProduct = nProductLevel <= nUserLevel;
        boolean specialRiskCheck = !TextUtils.isEmpty(errNo) && 1 == (int) PbSTD.StringToValue(errNo);
        String confirmText = "";
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (specialRiskCheck) {
            // %s is filled from key 574 only when the configured text contains a placeholder; text
            // without one is shown as it is.
            confirmText = mRiskNeedConfirmText.contains("%s") ? String.format(mRiskNeedConfirmText, errInfo2) : mRiskNeedConfirmText;
            showOverrideDialog(jsonMessage, cid, errNo, errInfo, activity, confirmText);
        } else if (userRiskLowerProduct) {
            confirmText = mRiskLowLevelText;
            showOverrideDialog(jsonMessage, cid, errNo, errInfo, activity, confirmText);
        } else {
            handleAgreementPrompt(jsonMessage,cid);
        }
    }

    /**
     * When 672 is "2", shows a one- or two-button dialog named by the comma-separated btnName and
     * btnFunction ini values. Its clicks go to handleActionCode with request code 1002. Otherwise
     * it goes to 9134, unless Utils.requireBypassInvestAgreement returns true for the 976 value
     * kept from the 20001 reply. In that case it sends 20007 with the row's 973 level into slot 3.
     */
    public final void handleAgreementPrompt(JSONObject jsonMessage, int cid) {
        String riskLevel = jsonMessage.getAsString("973");
        String declarationType = jsonMessage.getAsString("672");
        String riskName = jsonMessage.getAsString("574");
        boolean needCheckRisk = !TextUtils.isEmpty(declarationType) && declarationType.equals("2");
        if (needCheckRisk) {
            // The default text is used only when the configured text is empty, so the %s branch
            // only ever formats the configured text.
            String message = TextUtils.isEmpty(mRiskLevelWillPastText) ? "您需要进行最新的\r\n适当性风险等级测评" : mRiskLevelWillPastText;
            if (message.contains("%s")) {
                message = String.format(mRiskLevelWillPastText, riskName);
            }
            PbIniFile iniFile = PbGlobalData.getInstance().getTradeCfgIni();
            String btnName = iniFile.ReadString("Appropriate", "btnName", "确定");
            String btnFuc = iniFile.ReadString("Appropriate", "btnFunction", "0");
            // If either ini value is empty, no dialog is shown and nothing further is sent, while
            // mbRunning stays true.
            if (TextUtils.isEmpty(btnName) || TextUtils.isEmpty(btnFuc)) {
                return;
            }
            String[] arrayName = btnName.split(",");
            String[] arrayBun = btnFuc.split(",");
            // btnFunction needs at least as many entries as btnName, since the click handlers
            // index it by button position. Three or more names show no dialog.
            if (1 == arrayName.length) {
                new PbRiskBookDialog(PbActivityStack.getInstance().currentActivity())
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setMsg(message)
                        .setPositiveButton(arrayName[0], v -> onFirstButtonClicked(cid, arrayBun, v))
                        .showWithTimerCountingDown(mCountdownSeconds, arrayName[0]);
            } else if (2 == arrayName.length) {
                PbRiskBookDialog dialog = new PbRiskBookDialog(PbActivityStack.getInstance().currentActivity()).builder();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMsg(message);
                dialog.setPositiveButton(arrayName[1], v -> onSecondButtonClicked(cid, arrayBun, v));
                dialog.setNegativeButton(arrayName[0], v -> onNegativeButtonClicked(cid, arrayBun, v));
                // During the countdown both buttons stay disabled, and a button whose function is
                // 1 or 2 shows the seconds left, for example "Name(5)". On finish the plain titles
                // return and both buttons are enabled.
                dialog.setOnCountDownListener(new PbRiskBookDialog.OnCountDownListener() {
                    @Override
                    public void onProgress(int progress) {
                        dialog.setPosBtnEnable(false);
                        dialog.setNegativeBtnEnable(false);
                        if ("1".equals(arrayBun[1]) || "2".equals(arrayBun[1])) {
                            dialog.changePositiveButtonText(String.format(arrayName[1] + "(%d)", progress));
                        }
                        if ("1".equals(arrayBun[0]) || "2".equals(arrayBun[0])) {
                            dialog.changeNegativeButtonText(String.format(arrayName[0] + "(%d)", progress));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if ("1".equals(arrayBun[1]) || "2".equals(arrayBun[1])) {
                            dialog.changePositiveButtonText(String.format(arrayName[1]));
                        }
                        if ("1".equals(arrayBun[0]) || "2".equals(arrayBun[0])) {
                            dialog.changeNegativeButtonText(String.format(arrayName[0]));
                        }
                        dialog.setPosBtnEnable(true);
                        dialog.setNegativeBtnEnable(true);
                    }
                });
                dialog.showWithTimerCountingDown(mCountdownSeconds);
            }
        } else {
            if (!Utils.requireBypassInvestAgreement(bypassAgreementParam)) {
                requestRiskCheck();
                return;
            }

            JSONObject jsonSend = new JSONObject();
            jsonSend.put("973", riskLevel);
            String sendValue = jsonSend.toJSONString();
            mRequestNOs[3] = tradeRequestService.WTRequest(pageIdPrimary, pageIdSecondary, mAccountCid, 20007, sendValue);
            // A negative request number is handled as a failed send, and the flow continues with
            // 9134 directly instead of waiting for a 20007 reply.
            if (mRequestNOs[3] < 0) {
                requestRiskCheck();
            }
        }
    }

    /**
     * Shows one 20010 row as HTML in a dialog titled 提示. A row missing 233, 234 or 243, or having
     * no current activity, skips the dialog and calls requestNextStep. Each skipped row calls it
     * again. Confirm passes the row's 233, 243 and 44 values to confirmAsync.
     */
    public final void handleInadequacyDialog(JSONObject jsonData, int cid) {
        String errno = jsonData.getAsString("233");
        String limitType = jsonData.getAsString("234");
        String errinfo = jsonData.getAsString("243");
        String Sinsecno = jsonData.getAsString("44");
        if (TextUtils.isEmpty(errno) || TextUtils.isEmpty(limitType) || TextUtils.isEmpty(errinfo)) {
            requestNextStep();
            return;
        }
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null) {
            requestNextStep();
            return;
        }
        PbInadequecyDialog dialog = new PbInadequecyDialog(activity);
        dialog.dialogContent.setText(Html.fromHtml(errinfo));
        dialog.dialogTitle.setText("提示");
        dialog.setOnPositiveBtnClicked(v -> confirmAsync(errno, errinfo, Sinsecno, v))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        dialog.showWithBtnsEnbaleByTimer(mCountdownSeconds, mNotifyConfirmBtnTitle);
    }

    /**
     * Only key 974 of the first row decides. A non-empty value other than "1" and "0" shows the
     * risk prompt; anything else, including empty, continues with 9134. Example: "2" shows the
     * prompt, while "1" goes to 9134.
     */
    public final void handleRiskLevelArray(@NonNull JSONArray jArray, int cid) {
        JSONObject jsonMessage = (JSONObject) (jArray.get(0));
        String isSuccess = jsonMessage.getAsString("974");
        if (!TextUtils.isEmpty(isSuccess) && !"1".equals(isSuccess) && !"0".equals(isSuccess)) {
            showRiskPrompt(jArray);
            return;
        }
        requestRiskCheck();
    }

    /**
     * Joins key 972 of every non-null row that has a non-empty value, in order and without
     * separators, and takes the level from key 973 of the first row. When 975 of the first row is
     * "1", the joined text goes to setH5Content; otherwise format chooses HTML or plain text. With
     * no current activity the method returns with no dialog and no timeout armed.
     */
    public final void showRiskPrompt(@NonNull JSONArray jArray) {// 显示风险提示
        String messageKey = "972";
        StringBuilder messageStr = new StringBuilder();
        for (Object object : jArray) {
            if (object == null) {
                continue;
            }
            JSONObject jsonData = (JSONObject) object;
            String msg = jsonData.getAsString(messageKey);
            if (TextUtils.isEmpty(msg)) {
                continue;
            }
            messageStr.append(msg);
        }
        JSONObject tmp = (JSONObject) (jArray.get(0));
        String riskLevelKey = "973";
        String riskLevel = tmp.getAsString(riskLevelKey);
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        RiskPromptDialog dialog = new RiskPromptDialog(activity);
        boolean isShowBubble = "1".equals(tmp.getAsString("975"));
        if (isShowBubble) {
            dialog.setH5Content(messageStr.toString());//html的dialog
        } else {
            dialog.dialogContent.setText(format(messageStr));//安卓的dialog
        }
        // Negative retries 9134. Positive uploads the joined text and level as 20008, whose reply
        // also leads to 9134.
        dialog.dialogTitle.setText("越级交易风险确认书");
        dialog.setOnNegativeBtnClicked(v -> onRetryQueryClicked(v))
                .setOnPositiveBtnClicked(v -> onSubmitLog(riskLevel, messageStr, v));
        dialog.show();
    }

    /**
     * Only key 919 of the first row decides. A non-empty value other than "0" shows the joined 190
     * texts with accept and refuse buttons, each sending 9135 and then 6406; empty or "0" goes
     * straight to 6406. A missing activity returns with no request pending.
     */
    public final void handleWarningList(@NonNull JSONArray jArray, int cid) {
        JSONObject jsonData = (JSONObject) (jArray.get(0));
        String isWarning = jsonData.getAsString("919");
        if (!TextUtils.isEmpty(isWarning) && !"0".equals(isWarning)) {
            StringBuilder messageStr = new StringBuilder();
            for (Object object : jArray) {
                if (object == null) {
                    continue;
                }
                JSONObject row = (JSONObject) object;
                String msg = row.getAsString("190");
                if (TextUtils.isEmpty(msg)) {
                    continue;
                }
                messageStr.append(msg);
            }
            Activity activity = PbActivityStack.getInstance().currentActivity();
            if (activity == null) {
                return;
            }
            new PbRiskBookDialog(activity)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMsg(messageStr.toString())
                    .setPositiveButton("确认", v -> onAcceptClicked(v))
                    .setNegativeButton("拒绝", v -> onRefuseClicked(v))
                    .showWithTimerCountingDown(mCountdownSeconds);
        } else {
            requestIdentityCheck();
        }
    }

    /**
     * dialog输入参数
     *
     * @param jsonMessage     json包裹
     * @param cid             用户标识
     * @param specialFlagCode 标识号
     * @param errInfo2        描述
     * @param activity        当前页面
     * @param message         填充后
     */
    public final void showOverrideDialog(JSONObject jsonMessage, int cid, String specialFlagCode, String errInfo2, Activity activity, String message) {
        int showRefuseOption = PbGlobalData.getInstance().getTradeCfgIni().ReadInt("Appropriate", "ShowRefuseOption", 0);
        if (1 != showRefuseOption) {
            new PbRiskBookDialog(activity)
                    .builder()
                    .setMsg(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> onConfirmDeclaration(specialFlagCode, errInfo2,message, jsonMessage, cid, v))
                    .setNegativeButton("拒绝", v -> onDeclineWithRisk(specialFlagCode, errInfo2,message, jsonMessage, cid, v))
                    .showWithTimerCountingDown(mCountdownSeconds);
        } else {
            new PbRiskBookDialog(activity)
                    .builder()
                    .setMsg(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> onAcceptWithRisk(specialFlagCode, errInfo2,message, jsonMessage, cid, v))
                    .showWithTimerCountingDown(mCountdownSeconds);
        }
    }

    /**
     * Keeps values from the first 20001 row that later handlers read: force-quit code,
     * description, countdown, test-link fields and the agreement value. It then branches. 935
     * equal to "1" skips to 6406. 672 of "3" shows the risk dialog with request code 1001. 672 of
     * "1" uses 1003 when the special flag is "1" and 1001 otherwise. Any other value goes to
     * handleSpecialCheck.
     */
    public final void handleRiskQueryResult(JSONObject jsonMessage, int cid) {
        String productLevel = jsonMessage.getAsString("572");
        String messageKey = "574";
        String declarationType = jsonMessage.getAsString("672"); // 3 未做风险测评  1 风险等级低于标的
        mForceQuitCode = jsonMessage.getAsString("957");//必须强制退出 标记 //0是 1否,其他空
        String checkRiskTest = jsonMessage.getAsString("935");
        bypassAgreementParam = jsonMessage.getAsString("976");
        mRiskDescription = jsonMessage.getAsString(messageKey);
        mCountdownSeconds = PbSTD.StringToInt(jsonMessage.getAsString("2065"));
        riskTestUrlEnabled = jsonMessage.getAsString("7046");
        riskTestUrl = jsonMessage.getAsString("7045");
        if (!TextUtils.isEmpty(checkRiskTest) && checkRiskTest.equals("1")) {
            requestIdentityCheck();
        } else if ("3".equals(declarationType)) {
            // The enable argument affects only buttons whose configured function is 0. With the
            // special flag "1", case 3 starts those buttons disabled.
            if (mSpecialFlag.equals("1")) {
                showRiskDialog(cid, mForceQuitCode, mRiskDescription, 1001, declarationType,false);
            } else {
                showRiskDialog(cid, mForceQuitCode, mRiskDescription, 1001, declarationType,true);
            }
        } else if (!TextUtils.isEmpty(declarationType) && declarationType.equals("1")) {
            String tradeDate = PbHQDataManager.getInstance().getMarketInfo().getMarketTradeDate(1000);
            if (mSpecialFlag.equals("1")) {
                // Inside the 0900 to 1530 window of the market trade date, function-0 buttons
                // start enabled; outside it they start disabled.
                if (PbViewTools.isTradeDateTime(tradeDate, "0900", "1530")) {
                    showRiskDialog(cid, mForceQuitCode, mRiskDescription, 1003, declarationType,true);
                } else {
                    showRiskDialog(cid, mForceQuitCode, mRiskDescription, 1003, declarationType,false);
                }
            } else {
                showRiskDialog(cid, mForceQuitCode, mRiskDescription, 1001, declarationType,true);
            }
        } else if (!TextUtils.isEmpty(productLevel) && ("3".equals(productLevel) || "4".equals(productLevel) || "5".equals(productLevel))) {
            handleSpecialCheck(jsonMessage,cid);
        } else {
            handleSpecialCheck(jsonMessage,cid);
        }
    }

    /**
     * The message is mRiskNoLevelText for type 3 and mRiskLevelPastText otherwise, falls back to a
     * default text when empty, and has %s filled with riskDesc. Without btnName or btnFunction it
     * shows fixed go and cancel buttons and runs the privacy check at once. Otherwise one or two
     * configured buttons route through handleActionCode with the given request code. Three or more
     * names show nothing.
     */
    public final void showRiskDialog(int cid, String forceQuitCode, String riskDesc, int requestCode, String declarationType,boolean enable) {
        String message = "";
        if (declarationType.equals("3")) {
            message = mRiskNoLevelText;
        } else {
            message = mRiskLevelPastText;
        }
        if (TextUtils.isEmpty(message)) {
            message = "您需要进行最新的\r\n适当性风险等级测评";
        }
        String messageStr = message.contains("%s") ? String.format(message, riskDesc) : message;
        PbIniFile dataIniFile = PbGlobalData.getInstance().getTradeCfgIni();
        Activity activity = PbActivityStack.getInstance().currentActivity();
        String btnName = dataIniFile.ReadString("Appropriate", "btnName", "确定");
        String btnFuc = dataIniFile.ReadString("Appropriate", "btnFunction", "0");
        if (TextUtils.isEmpty(btnName) || TextUtils.isEmpty(btnFuc)) {
            new PbRiskBookDialog(activity)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("前往", v -> onOpenRiskTestClicked(requestCode, v))
                    .setNegativeButton("取消", v -> onQuitClicked(forceQuitCode, cid, v))
                    .setContent(messageStr)
                    .showWithTimerCountingDown(mCountdownSeconds);
            checkNickedPrivacy();
            return;
        }
        String[] arrayName = btnName.split(",");
        String[] arrayFuc = btnFuc.split(",");
        if (1 == arrayName.length) {
            new PbRiskBookDialog(activity)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(arrayName[0], v -> onPrimaryActionClicked(cid, forceQuitCode, requestCode, arrayFuc, v))
                    .setContent(messageStr)
                    .showWithTimerCountingDown(mCountdownSeconds, arrayName[0]);
        } else if (2 == arrayName.length) {
            PbRiskBookDialog dialog = new PbRiskBookDialog(activity).builder();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setPositiveButton(arrayName[1], v -> onSecondaryActionClicked(cid, forceQuitCode, requestCode, arrayFuc, v));
            if ("0".equals(arrayFuc[1])) {
                dialog.setPosBtnEnable(enable);
            }
            dialog.setNegativeButton(arrayName[0], v -> onPrimaryFallbackClicked(cid, forceQuitCode, requestCode, arrayFuc, v));
            if ("0".equals(arrayFuc[0])) {
                dialog.setNegativeBtnEnable(enable);
            }
            dialog.setContent(messageStr);
            // While counting, both buttons are disabled, and those with function 1 or 2 show the
            // remaining seconds after their name.
            dialog.setOnCountDownListener(new PbRiskBookDialog.OnCountDownListener() {
                @Override
                public void onProgress(int progress) {
                    dialog.setPosBtnEnable(false);
                    dialog.setNegativeBtnEnable(false);
                    if ("1".equals(arrayFuc[1]) || "2".equals(arrayFuc[1])) {
                        dialog.changePositiveButtonText(String.format(arrayName[1] + "(%d)", progress));
                    }
                    if ("1".equals(arrayFuc[0]) || "2".equals(arrayFuc[0])) {
                        dialog.changeNegativeButtonText(String.format(arrayName[0] + "(%d)", progress));
                    }
                }

                // A function 1 or 2 button on either side is enabled and the other side disabled.
                // When both sides are 1 or 2, the negative check runs last, so only the negative
                // button ends up enabled. When neither is, both stay disabled unless the type-1
                // step below re-enables function-0 buttons.
                @Override
                public void onFinish() {
                    if ("1".equals(arrayFuc[1]) || "2".equals(arrayFuc[1])) {
                        dialog.changePositiveButtonText(String.format(arrayName[1]));
                        dialog.setPosBtnEnable(true);
                        dialog.setNegativeBtnEnable(false);
                    }
                    if ("1".equals(arrayFuc[0]) || "2".equals(arrayFuc[0])) {
                        dialog.changeNegativeButtonText(String.format(arrayName[0]));
                        dialog.setNegativeBtnEnable(true);
                        dialog.setPosBtnEnable(false);
                    }
                    if (declarationType.equals("1")) {
                        String tradeDate = PbHQDataManager.getInstance().getMarketInfo().getMarketTradeDate(1000);
                        boolean reenable = true;
                        // reenable becomes false only under the special flag "1" outside 0900 to
                        // 1530. Without the flag, a function-0 button is always re-enabled for
                        // type 1.
                        if (mSpecialFlag.equals("1") && !PbViewTools.isTradeDateTime(tradeDate,"0900","1530")) {
                            reenable = false;
                        }
                        if ("0".equals(arrayFuc[1])) {
                            dialog.setPosBtnEnable(reenable);
                        }
                        if ("0".equals(arrayFuc[0])) {
                            dialog.setNegativeBtnEnable(reenable);
                        }
                    }
                }
            });
            dialog.showWithTimerCountingDown(mCountdownSeconds);
        }
    }

    /**
     * Filled from keys 7046 and 7045 of the 20001 row. openRiskTestPage uses the link only when
     * the first value is "1" and the link is non-empty.
     */
    public String riskTestUrlEnabled;
    public String riskTestUrl;
    /**
     * Key 976 of the 20001 row, handed to Utils.requireBypassInvestAgreement before 20007 is sent.
     */
    public String bypassAgreementParam;


    /**
     * Request codes 1001, 1002, 1003 and 12345 all continue with requestIdentityCheck, except for
     * two cancelled cases. A cancelled 1001 ends the run and logs out the current account when
     * Utils.forceQuit returns true for the stored code. A cancelled 1003 does the same, but under
     * the special flag "1" only outside 0900 to 1530. Other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode != Activity.RESULT_OK) {// 取消
                    if (Utils.forceQuit(mForceQuitCode)) {
                        setRunning(false);
                        checkNickedPrivacy();
                        logoutAndLeaveTradePage(PbJYDataManager.getInstance().getCurrentCid());
                    } else {
                        requestIdentityCheck();
                    }
                    return;
                }
                requestIdentityCheck();
                break;
            case 12345:
                requestIdentityCheck();
                break;
            case 1002:
                requestIdentityCheck();
                break;
            case 1003:{
                if (resultCode != Activity.RESULT_OK) {// 取消
                    String tradeDate = PbHQDataManager.getInstance().getMarketInfo().getMarketTradeDate(1000);
                    if (mSpecialFlag.equals("1")) {
                        if (Utils.forceQuit(mForceQuitCode) && !PbViewTools.isTradeDateTime(tradeDate, "0900", "1530")) {
                            setRunning(false);
                            checkNickedPrivacy();
                            logoutAndLeaveTradePage(PbJYDataManager.getInstance().getCurrentCid());
                            return;
                        }
                    } else {
                        if (Utils.forceQuit(mForceQuitCode)) {
                            setRunning(false);
                            checkNickedPrivacy();
                            logoutAndLeaveTradePage(PbJYDataManager.getInstance().getCurrentCid());
                            return;
                        }
                    }
                    requestIdentityCheck();
                } else {
                    requestIdentityCheck();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * When cid is the current account and a trade page is on top, it clears mIsNeedLoginRefresh,
     * logs the account out, and clears the current cid and the contract map. It then finishes the
     * trade detail activity if that is on top, or otherwise runs the UI command for page 802002.
     * Any other cid is only logged out, with no page change.
     */
    public final void logoutAndLeaveTradePage(int cid) {
        if (PbJYDataManager.getInstance().getCurrentCid() == cid && PbHandler.isJYPage(PbUIManager.getInstance().getTopPageId())) {
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            // Read back from the data manager; inside this branch it equals the cid argument.
            int currentCid = PbJYDataManager.getInstance().getCurrentCid();
            PbJYDataManager.getInstance().logoutAccount(currentCid);
            PbJYDataManager.getInstance().clearCurrentCid();
            ProfitCheckManager.getInstance().clearContractMap();
            if (PbActivityStack.getInstance().currentActivity() instanceof PbTradeDetailActivity) {
                PbActivityStack.getInstance().currentActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("pageId", 802002);
                PbUICommand uiCommand = new PbUICommand(802002, PbActivityStack.getInstance().currentActivity(), intent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        } else {
            PbJYDataManager.getInstance().logoutAccount(cid);
        }
    }

    /**
     * Function 0 ends the run with logout when Utils.forceQuit returns true for the code, which
     * under special flag "1" applies only outside 0900 to 1530; otherwise it continues with 6406.
     * Function 2 opens the test page after 500 ms from a timer thread. Any other value does
     * nothing.
     */
    public final void handleActionCode(int cid, String forceQuitCode, int REQUEST_CODE, String buttonFunction) {
        // 按钮功能：1 打开风险测评页，0 关闭（必要时强制退出），2 延时打开风险测评页
        if ("1".equals(buttonFunction)) {  // 前往
            openRiskTestPage(REQUEST_CODE);
        } else if ("0".equals(buttonFunction)) { // 关闭
            String tradeDate = PbHQDataManager.getInstance().getMarketInfo().getMarketTradeDate(1000);
            if (mSpecialFlag.equals("1")) {
                if (Utils.forceQuit(forceQuitCode) && !PbViewTools.isTradeDateTime(tradeDate, "0900", "1530")) {
                    setRunning(false);
                    checkNickedPrivacy();
                    logoutAndLeaveTradePage(cid);
                    return;
                }
            } else {
                if (Utils.forceQuit(forceQuitCode)) {
                    setRunning(false);
                    checkNickedPrivacy();
                    logoutAndLeaveTradePage(cid);
                    return;
                }
            }
            requestIdentityCheck();
        } else if ("2".equals(buttonFunction)) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    openRiskTestPage(REQUEST_CODE);
                }
            }, 500);
        }
    }

    /**
     * Accept and refuse differ only in the 9135 flag; both then send 6406.
     */
    private void onAcceptClicked(View view) {
        sendAgreementFlag(true);
        requestIdentityCheck();
    }

    private void onRefuseClicked(View view) {
        sendAgreementFlag(false);
        requestIdentityCheck();
    }

    /**
     * Queues the confirm on the single executor thread. The 20011 send, the 20001 request and the
     * timeout start then run there, in the order confirms were pressed.
     */
    private void confirmAsync(String errno, String errinfo, String Sinsecno, View view) {
        executor.execute(() -> sendConfirmRequest(errno, errinfo, Sinsecno));
    }

    /**
     * In the agreement dialog, the single button and the negative button use function index 0 and
     * the positive button index 1. All use request code 1002 and the stored force-quit code.
     */
    private void onFirstButtonClicked(int cid, String[] buttonFunctions, View view) {
        handleActionCode(cid, mForceQuitCode, 1002, buttonFunctions[0]);
    }

    private void onSecondButtonClicked(int cid, String[] buttonFunctions, View view) {
        handleActionCode(cid, mForceQuitCode, 1002, buttonFunctions[1]);
    }

    private void onNegativeButtonClicked(int cid, String[] buttonFunctions, View view) {
        handleActionCode(cid, mForceQuitCode, 1002, buttonFunctions[0]);
    }

    /**
     * Starts a view intent for the given link from the current top activity; the link is passed as
     * received.
     */
    public static void openUrl(String url, View view) {
        PbActivityStack.getInstance().currentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * These three forward the button's configured function, with the request code and force-quit
     * code that showRiskDialog received.
     */
    private void onPrimaryActionClicked(int cid, String forceQuitCode, int REQUEST_CODE, String[] arrayBun, View view) {
        handleActionCode(cid, forceQuitCode, REQUEST_CODE, arrayBun[0]);
    }

    private void onSecondaryActionClicked(int cid, String forceQuitCode, int REQUEST_CODE, String[] arrayBun, View view) {
        handleActionCode(cid, forceQuitCode, REQUEST_CODE, arrayBun[1]);
    }

    private void onPrimaryFallbackClicked(int cid, String forceQuitCode, int REQUEST_CODE, String[] arrayBun, View view) {
        handleActionCode(cid, forceQuitCode, REQUEST_CODE, arrayBun[0]);
    }

    private void onOpenRiskTestClicked(int REQUEST_CODE, View view) {
        openRiskTestPage(REQUEST_CODE);
    }

    /**
     * Used by the fixed cancel button. Unlike function 0 in handleActionCode, it ignores trading
     * hours and does not run the privacy check before logging out.
     */
    private void onQuitClicked(String forceQuitCode, int cid, View view) {
        if (Utils.forceQuit(forceQuitCode)) {
            setRunning(false);
            logoutAndLeaveTradePage(cid);
        } else {
            requestIdentityCheck();
        }
    }

    /**
     * Decline, accept and confirm differ only in the 362 flag of 20004; all three then run
     * handleAgreementPrompt again for the same row.
     */
    private void onDeclineWithRisk(String errno, String errinfo,String confirmText, JSONObject jsonMessage, int cid, View view) {
        sendDeclaration(errno, errinfo, false, confirmText);
        handleAgreementPrompt(jsonMessage,cid);
    }

    private void onAcceptWithRisk(String errno, String errinfo,String confirmText, JSONObject jsonMessage, int cid, View view) {
        sendDeclaration(errno, errinfo, true, confirmText);
        handleAgreementPrompt(jsonMessage,cid);
    }

    private void onConfirmDeclaration(String errno, String errinfo,String confirmText, JSONObject jsonMessage, int cid, View view) {
        sendDeclaration(errno, errinfo, true, confirmText);
        handleAgreementPrompt(jsonMessage,cid);
    }

    private void onRetryQueryClicked(View view) {
        requestRiskCheck();
    }

    /**
     * The builder is read at click time, so the text sent is exactly what showRiskPrompt joined.
     */
    private void onSubmitLog(String riskLevel, StringBuilder message, View view) {
        sendRiskNote(riskLevel, message.toString());
    }

    /**
     * Treats the trimmed text as HTML only when it starts with < and ends with >, for example
     * "<b>x</b>"; anything else comes back as the trimmed plain string.
     */
    public static CharSequence format(StringBuilder messageStr) {
        String str = messageStr.toString().trim();
        if (str.startsWith("<") && str.endsWith(">")) {
            return Html.fromHtml(str);
        }
        return str;
    }

    /**
     * Stops the timeout first. When 7046 is not "1" or 7045 is empty, it falls back to the global
     * test URL. If that is empty too, it opens the bundled page for a result, so the flow resumes
     * in onActivityResult. When a link exists, it opens externally and the flow moves on to 6406
     * at once.
     */
    public final void openRiskTestPage(int REQUEST_CODE) {
        stopTimeoutTimer();
        Activity activity = PbActivityStack.getInstance().currentActivity();
        String riskUrl = "";
        if (!TextUtils.isEmpty(riskTestUrlEnabled) && "1".equals(riskTestUrlEnabled) && !TextUtils.isEmpty(riskTestUrl)) {
            riskUrl = riskTestUrl;
        } else {
            riskUrl = PbGlobalData.getInstance().getRiskTestUrl();
        }
        if ("".equals(riskUrl)) {
            Intent intent = new Intent(activity, PbWebViewNoNativeTitleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "web0/modules/PbRiskEvaluatingPage/page.html");
            intent.putExtras(bundle);
            intent.putExtra("goback", "goback=0");
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(riskUrl)));
            requestIdentityCheck();
        }
    }
    /********************END*******************/




    /********************START********************/

    public void setNicked(String zjzjh, String type) {
        // Keeps one string per fund account in a single preference map; the whole map is read and
        // written back on each call.
        HashMap<String, String> map = SPUtils.getMap("pref_key_app_local_nicked");
        map.put(zjzjh, type);
        SPUtils.saveMap("pref_key_app_local_nicked", map);
    }

    public boolean isNicked(String zjzjh) {
        boolean isNicked;
        // Only a stored value of "1" counts. A missing map, an empty map or an absent account all
        // give false.
        HashMap<String, String> hashMap = SPUtils.getMap("pref_key_app_local_nicked");
        if (hashMap == null || hashMap.size() == 0) {
            return false;
        } else {
            String stored = hashMap.get(zjzjh);
            isNicked = TextUtils.equals(stored, "1");
        }
        return isNicked;
    }



    /**
     * Returns at once unless showLocalNicked is on, the privacy HTML file reads as non-empty and a
     * current user exists. The dialog appears when the file's MD5 differs from the last agreed
     * MD5, or when it matches but this account has no stored agreement. Agreeing stores both the
     * account mark and the new MD5, and refusing logs out the current account.
     */
    public final void checkNickedPrivacy() {
        if (!PbGlobalData.getInstance().showLocalNicked()) {
            return;
        }
        PbFileService fileService = new PbFileService(PbMobileApplication.getInstance());
        String urlPath = "PbUserPrivacyAuthentiation.html";
        urlPath = PbGlobalData.getInstance().getPbresConfPathWithFileName(urlPath);
        String userPaste = fileService.readFileWithPath(urlPath);
        if (TextUtils.isEmpty(userPaste)) {
            return;
        }

        String pastemd5 = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "pref_key_app_local_native_md5", "");
        String newMD5 = MD5Utils.getMD5String(userPaste);
        PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        // Both branches build the same dialog and differ only in their condition. A changed file
        // asks every account again, while an unchanged file asks only accounts that have not yet
        // agreed.
        if (!TextUtils.equals(newMD5, pastemd5)) { // 需要重新弹出点击同意
            new PbWebDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setTitle("")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setPositiveButton("不同意并退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logoutAndLeaveTradePage(PbJYDataManager.getInstance().getCurrentCid());
                        }
                    })
                    .setButton2("同意并签署", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNicked(currentUser.getZJZH(), "1");
                            PbPreferenceEngine.getInstance().saveString("MySettingConfig",
                                    "pref_key_app_local_native_md5", newMD5);
                        }
                    })
                    .setWebUrl("/native/PbUserPrivacyAuthentiation.html")
                    .show();
        } else if (!isNicked(currentUser.getZJZH())) {
            new PbWebDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setTitle("")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setPositiveButton("不同意并退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logoutAndLeaveTradePage(PbJYDataManager.getInstance().getCurrentCid());
                        }
                    })
                    .setButton2("同意并签署", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNicked(currentUser.getZJZH(), "1");
                            PbPreferenceEngine.getInstance().saveString("MySettingConfig",
                                    "pref_key_app_local_native_md5", newMD5);
                        }
                    })
                    .setWebUrl("/native/PbUserPrivacyAuthentiation.html")
                    .show();
        }
    }

    /********************END********************/

}
