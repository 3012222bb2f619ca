package com.galrero.uimanager.data;

/**
 * The trade data layer: the signed-in accounts and their trade data.
 */
public class PbJYDataManager {
    private static PbJYDataManager instance;
    private PbTradeData currentTradeData;

    public static synchronized PbJYDataManager getInstance() {
        if (instance == null) {
            instance = new PbJYDataManager();
        }
        return instance;
    }

    /** The current account's trade data; null before sign-in. */
    public PbTradeData getCurrentTradeData() {
        return currentTradeData;
    }
}
