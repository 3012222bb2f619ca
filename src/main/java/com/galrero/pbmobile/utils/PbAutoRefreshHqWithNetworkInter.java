package com.galrero.pbmobile.utils;

/**
 * A page that subscribes to quotes and can subscribe again, for example when the network is back.
 */
public interface PbAutoRefreshHqWithNetworkInter {

    /** Subscribes the page's quotes again. */
    void requestHqPush();
}
