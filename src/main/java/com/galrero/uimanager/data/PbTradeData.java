package com.galrero.uimanager.data;

import net.minidev.json.JSONObject;

/**
 * One signed-in account's trade data, as the trade module's replies fill it.
 */
public class PbTradeData {
    /** Shanghai and Shenzhen stock exchanges and Shanghai stock options, in the quote module's numbering. */
    public static final short HQ_MARKET_SH = 1000;
    public static final short HQ_MARKET_SZ = 1001;
    public static final short HQ_MARKET_SH_OPTION = 9000;

    public int cid;
    private JSONObject stepOptionDealedList = new JSONObject();

    /** The price steps of option contracts: "data" rows of 54 market, 63 code, 1001 contract id, 245 step. */
    public JSONObject GetStepOptionDealedList() {
        return stepOptionDealedList;
    }

    /** The trade market ("SHSE-A", …) of a quote market; "" when none trades there. */
    public static String GetTradeMarketFromHQMarket(short market, short groupFlag) {
        switch (market) {
            case HQ_MARKET_SH:
                return "SHSE-A";
            case HQ_MARKET_SZ:
                return "SZSE-A";
            case HQ_MARKET_SH_OPTION:
                return "SHSE-OPT";
            default:
                return "";
        }
    }
}
