package com.galrero.uimanager.data;

/**
 * The quote data the quote module sends: the live quote cache.
 */
public class PbHQDataManager {
    private static PbHQDataManager instance;
    private final PbHQDataOther hqDataOther = new PbHQDataOther();

    public static synchronized PbHQDataManager getInstance() {
        if (instance == null) {
            instance = new PbHQDataManager();
        }
        return instance;
    }

    public PbHQDataOther getHQData_Other() {
        return hqDataOther;
    }
}
