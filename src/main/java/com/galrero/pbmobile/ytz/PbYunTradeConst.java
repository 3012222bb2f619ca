/*
 * Groups the constants shared by the cloud-notification code: scheme status codes carried as text,
 * message type numbers, platform numbers, a placeholder pattern, and relative page paths for the
 * condition-order, stop-loss and alert screens. Interface fields are implicitly public static
 * final, so callers and implementers read them directly.
 */
package com.galrero.pbmobile.ytz;

public interface PbYunTradeConst {
    String PB_YTZ_MSG_STATUS_RUNNING = "22";//方案运行中
    String PB_YTZ_MSG_STATUS_PAUSED = "23";//方案暂停
    String PB_YTZ_MSG_STATUS_SUCCESS = "24";//已触发
    String PB_YTZ_MSG_STATUS_FINISH = "25";//已完成
    String PB_YTZ_MSG_STATUS_DELETED = "26";//方案被删除
    String PB_YTZ_MSG_STATUS_ERROR = "27";//方案错误
    String PB_YTZ_MSG_STATUS_EXPIRED = "29";//方案过期

    int PB_YTZ_SYSTEM_INFO = 1;//系统信息
    int PB_YTZ_IMPORTANT_NOTICE = 2;//重要信息
    int PB_YTZ_PRODUCT_INFO = 3;//产品信息
    int PB_YTZ_CONDITION_TRANSACTION = 4;//条件单委托提示
    int PB_YTZ_EARLY_WARNING = 5;//预警提示
    int PB_YTZ_SUSPEND_GAINS_LOSSES = 6;//止损止盈委托提示
    int PB_YTZ_YLH = 7;
    int PB_YTZ_KF = 8;//客服消息
    int PB_YTZ_TRADE = 9;//交易

    int YTZ_PLATFORM_MOBILE = 1;//手机端
    int YTZ_PLATFORM_PC = 2;//PC端
    String PB_YTZ_MSG_TITLE_FAILED = "系统错误提示";

    /**
     * These repeat some status values. status_error1 and status_error3 equal the ERROR and EXPIRED
     * codes and status_ok equals SUCCESS, while status_error2 is the only name for "28".
     */
    String status_error1 = "27";
    String status_error2 = "28";
    String status_error3 = "29";
    String status_ok = "24";

    int PB_YTZ_COMM_URL = 10;


    /**
     * Matches braces around one or more digits, such as "{0}" or "{12}".
     */
    String paceHolderRegex = "\\{\\d+\\}";//占位参数的正则表达式

    /******************  条件单、止损止盈相关 **********************/
    //跳转拼接的url地址
    String PB_YTZ_URL_CONDITION_PC_LIST = "web0/modules/condition/index.html#/pcList/2";
    String PB_YTZ_URL_CONDITION_MOBILE_LIST = "web0/modules/condition/index.html#/mobileList/1";
    String PB_YTZ_URL_ZSZY_PC_LIST = "web0/modules/stopProfit/index.html#/pcList/2";
    String PB_YTZ_URL_ZSZY_MOBILE_LIST = "web0/modules/stopProfit/index.html#/mobileList/1";

    /**
     * Paths ending in "?" or "=" expect query text or an ID to be appended.
     */
    String PB_YTZ_URL_CONDITION_ADD = "web0/modules/condition/index.html#/setCon/3?";
    String PB_YTZ_URL_CONDITION_REVISE = "web0/modules/condition/index.html#/editCon/4?conditionID=";

    String PB_YTZ_URL_ZSZY_ADD = "web0/modules/stopProfit/index.html#/slAdd?";
    String PB_YTZ_URL_ZSZY_EDIT = "web0/modules/stopProfit/index.html#/slmodify?";

    String PB_YTZ_URL_CONDITION_EDIT = "web0/modules/condition/index.html#/editCon/4?";

    //预警相关
    String PB_YTZ_URL_ALERT = "web0/modules/alerted/index.html#/alert/3?";
    String PB_YTZ_URL_ALERT_LIST = "web0/modules/alerted/index.html#/mobileList/1";


    String TRIGGER_BEAN = "trigger_bean";

}
