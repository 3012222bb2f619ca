package com.galrero.uimanager.uicontroll;

import android.content.Context;
import android.content.Intent;

/** A request to open a page: its id, the context opening it and the extras. */
public class PbUICommand {
    public int mPageId;
    public Context mContext;
    public Intent mIntent;
    public boolean mFlag;

    public PbUICommand(int pageId, Context context, Intent intent, boolean flag) {
        mPageId = pageId;
        mContext = context;
        mIntent = intent;
        mFlag = flag;
    }
}
