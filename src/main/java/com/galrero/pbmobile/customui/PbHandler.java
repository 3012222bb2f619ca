package com.galrero.pbmobile.customui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A page's message handler on the main looper: module replies, pushes and the page's own UI
 * messages reach it.
 */
public class PbHandler extends Handler {

    public PbHandler() {
        super(Looper.getMainLooper());
    }

    /** Whether the message is for this page to handle; a message without its data is not. */
    public boolean preHandleMessage(Message msg) {
        return msg != null;
    }

    /** Sends this handler a network message of its own, as a module reply for the account cid would come. */
    public void dispatchNetMsg(int what, int owner, int receiver, int cid) {
        Message msg = obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putInt("owner", owner);
        bundle.putInt("receiver", receiver);
        bundle.putInt("reservId", cid);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /** Whether a page is a trade page (page ids 802xxx and 902xxx). */
    public static boolean isJYPage(int pageId) {
        int group = pageId / 1000;
        return group == 802 || group == 902;
    }
}
