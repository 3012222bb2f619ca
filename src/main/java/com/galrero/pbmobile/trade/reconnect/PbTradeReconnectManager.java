package com.galrero.pbmobile.trade.reconnect;

import com.galrero.uimanager.data.PbJYDataManager;

/**
 * The state of the trade channel: it is up while an account is signed in.
 */
public class PbTradeReconnectManager {
    private static PbTradeReconnectManager instance;

    public static synchronized PbTradeReconnectManager getInstance() {
        if (instance == null) {
            instance = new PbTradeReconnectManager();
        }
        return instance;
    }

    /**
     * Whether orders can be sent now: true when an account is signed in. The callers pass false
     * and show their own hint when the channel is down.
     */
    public boolean wtPrehandleTradeConnected(boolean showHint) {
        return PbJYDataManager.getInstance().getCurrentTradeData() != null;
    }
}
