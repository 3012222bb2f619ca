/*
 * Stand-in for the trade login page (page 802002) of the larger app, which is not part of this
 * program: it signs in the stand-in trade server's demo account (the first account of
 * demo_account.json) through PbJYDataManager, as the page would with what the user typed.
 */
package com.galrero.tradeModule;

import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONObject;

import java.util.List;

public class PbDemoSignIn {

    /** The new connection's cid, negative when the sign-in failed. */
    public static int signIn() {
        JSONObject demo = (JSONObject) ((List<?>) PbTradeServerStandIn.demoAccounts().get("accounts")).get(0);
        return PbJYDataManager.getInstance().signIn(demo.getAsString("loginType"), demo.getAsString("account"),
                demo.getAsString("password"));
    }
}
