package com.galrero.pbmobile.trade.eligibility;

import net.minidev.json.JSONArray;

/**
 * The suitability flow's rules on reply fields.
 */
public class Utils {

    /** Whether a reply has no rows. */
    public static boolean isEmpty(JSONArray rows) {
        return rows == null || rows.isEmpty();
    }

    /**
     * Whether the account must sign the statement for trading above its risk level (field 976 of
     * 20001: "1" not signed yet), so that 20007 asks for the statement.
     */
    public static boolean requireBypassInvestAgreement(String flag) {
        return "1".equals(flag);
    }

    /** Whether an account that leaves the risk test must quit (field 957 of 20001: "0" yes, "1" no). */
    public static boolean forceQuit(String code) {
        return "0".equals(code);
    }
}
