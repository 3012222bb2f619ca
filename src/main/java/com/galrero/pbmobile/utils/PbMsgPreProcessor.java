package com.galrero.pbmobile.utils;

import android.os.Message;

/**
 * Sees every module message before the page's handler does.
 */
public interface PbMsgPreProcessor {

    void preHandleMsg(Message msg);
}
