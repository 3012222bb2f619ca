/*
 * Drives the trade data manager through the session the app start signs in and the trade service
 * registered with the platform. It checks what replies carry and what the per-connection caches
 * hold afterwards. Each request returns a request number. reply() idles the main looper and
 * returns the data of the first kind-1000 message from module 90002 carrying that number. Results
 * come back as JSON rows under "data", with fields keyed by number strings. Key "1" holds the
 * result code and key "2" the server's text. The tests cover sign-in, placing, listing and
 * cancelling orders, refusals, largest quantities, reverse repo, per-account lists, non-current
 * connections with logout, and suitability functions sent straight to the trade module.
 */
package com.galrero.uimanager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.platform.PbPlatMainController;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade data layer through the program's own joins: the start's sign-in and the registered stand-in trade server. */
@RunWith(RobolectricTestRunner.class)
public class PbJYDataManagerTest {
    private static final String SH = "SHSE-A";
    private final PbJYDataManager jy = PbJYDataManager.getInstance();
    /** What reached the page handler, and who saw each message in turn. */
    private final List<Message> received = new ArrayList<>();
    /**
     * The handler appends "handler"; a preprocessor added in one test appends "pre", so the list
     * shows which ran first.
     */
    private final List<String> order = new ArrayList<>();

    @Before
    public void listen() {
        jy.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the original once handleMessage
                // returns.
                received.add(Message.obtain(msg));
                order.add("handler");
            }
        });
    }

    /**
     * Idles first so pending replies are delivered, then returns the first match and fails if none
     * came.
     */
    private JSONObject reply(int requestNo) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Message m : received) {
            if (m.what == 1000 && m.getData().getInt("moduleId") == 90002 && m.getData().getInt("requestNO") == requestNo) {
                return (JSONObject) m.getData().getSerializable("jData");
            }
        }
        throw new AssertionError("no reply to " + requestNo);
    }

    /**
     * Casts the "data" array and takes row i, throwing if the reply has fewer rows.
     */
    private static JSONObject row(JSONObject json, int i) {
        return (JSONObject) ((JSONArray) json.get("data")).get(i);
    }

    /**
     * 0 means success; every refusal these tests check is negative.
     */
    private static int code(JSONObject reply) {
        return Integer.parseInt(reply.getAsString("1"));
    }

    /**
     * -1 addresses the current connection. The row is read from the cache the reply filled, not
     * from the reply, and each call asks again.
     */
    private JSONObject money() {
        reply(jy.Request_Money(-1, 1, 1));
        return row(jy.getCurrentTradeData().GetMoney(), 0);
    }

    private int buy(String market, String code, String volume, String price) {
        // With an empty account the order is listed under A000012345, the market's account from
        // sign-in.
        return jy.Request_WT(-1, 1, 1, market, code, '0', '0', volume, price, "", "", 0, '0', "1");
    }

    private int wt(String code, char side, String volume, String price) {
        // Uses SH and sets both side arguments to the given side: '0' buys and '1' sells.
        return jy.Request_WT(-1, 1, 1, SH, code, side, side, volume, price, "", "", 0, '0', "1");
    }

    private JSONObject tradeModuleRequest(int functionNo, String json) {
        // Skips PbJYDataManager: the trade module, looked up by name, is sent a raw function
        // number and JSON body for the current cid. Its reply is then awaited like any other.
        PbModuleObject module = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleTrade", 0, module);
        return reply(((PbTradeRequestService) module.mModuleObj).WTRequest(1, 1, jy.getCurrentCid(), functionNo, json));
    }

    @Test
    public void startSignsInTheDemoAccountAndFillsItsCaches() {
        // The app start has already signed in, so a positive cid exists before the test acts.
        int cid = jy.getCurrentCid();
        assertTrue(cid > 0);
        assertEquals("0", jy.getCurrentUser().getLoginType());
        assertEquals("310000123456", jy.getUserByCid(cid).getZJZH());
        PbTradeData data = jy.getCurrentTradeData();
        assertTrue(data.mTradeLoginFlag);
        assertTrue(data.sjProtePermission);
        assertEquals(Arrays.asList("0000067890"), data.GetStockGDZHFromMarket("SZSE-A"));
        assertEquals("A000012345", data.GetGDZHFromMarket(SH, ""));
        assertEquals("43210", data.GetXWHFromMarket(SH));
        assertEquals("none", data.GetGDZHFromMarket("SHSE-OPT", "none"));
        assertEquals(10001L, PbGlobalData.getInstance().getCloudCertifyUserId());
        // Money is not cached right after sign-in; it appears once the follow-up replies are
        // delivered below.
        assertNull(data.GetMoney());

        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> functions = new ArrayList<>();
        for (Message m : received) {
            // Replies to the eligibility flows of this start and of earlier ones may come between.
            if (Arrays.asList(6012, 6014, 6019).contains(m.getData().getInt("functionNO"))) {
                // The filter keeps only these three functions. The list must be exactly them in
                // this order, each tagged with the current cid.
                assertEquals(cid, m.getData().getInt("reservId"));
                functions.add(m.getData().getInt("functionNO"));
            }
        }
        assertEquals(Arrays.asList(6012, 6014, 6019), functions);
        // Delivered replies filled money and three holdings, the first with 2000 under 137, and
        // left no cancellable orders.
        assertEquals("500000.00", row(data.GetMoney(), 0).getAsString("93"));
        assertEquals(3, ((JSONArray) data.GetHoldStock().get("data")).size());
        assertEquals("2000", row(data.GetHoldStock(), 0).getAsString("137"));
        assertEquals(0, data.GetDRWT_CD().size());

        // The login page (802002) is not part of the program: opening it signs in again.
        assertTrue(PbUIManager.getInstance().execUICommand(new PbUICommand(802002, PbMobileApplication.getInstance(), new Intent(), false)));
        // A fresh sign-in gets a new cid while the old user stays registered under the previous
        // one.
        assertNotEquals(cid, jy.getCurrentCid());
        assertNotNull(jy.getUserByCid(cid));
    }

    @Test
    public void orderIsListedThenCancelledAndFreezesFundsMeanwhile() {
        JSONObject placed = reply(buy(SH, "600000", "300", "10.30"));
        assertEquals(0, code(placed));
        String orderNo = row(placed, 0).getAsString("65");
        assertFalse(orderNo.isEmpty());
        // Buying 300 at 10.30 moves 3090.00 from key 93 to key 94: 500000.00 - 3090.00 =
        // 496910.00.
        assertEquals("496910.00", money().getAsString("93"));
        assertEquals("3090.00", money().getAsString("94"));

        // The order list is cached only once its reply is delivered; it then holds the one
        // cancellable order.
        reply(jy.Request_DRWT(-1, 1, 1));
        JSONArray cancellable = jy.getCurrentTradeData().GetDRWT_CD();
        assertEquals(1, cancellable.size());
        JSONObject listed = (JSONObject) cancellable.get(0);
        assertEquals(Arrays.asList(orderNo, "600000", "浦发银行", "300", "10.30", "0", "A000012345", "43210"),
                Arrays.asList(listed.getAsString("65"), listed.getAsString("63"), listed.getAsString("64"), listed.getAsString("130"),
                        listed.getAsString("129"), listed.getAsString("117"), listed.getAsString("52"), listed.getAsString("161")));

        // Cancelling passes the order number and key 160 from the listed row. Afterwards the list
        // is empty and the 3090.00 is back in key 93.
        assertEquals(0, code(reply(jy.Request_WTCD(-1, 1, 1, orderNo, listed.getAsString("160"), "A000012345", SH, "600000", "43210", "", null))));
        reply(jy.Request_DRWT(-1, 1, 1));
        assertEquals(0, jy.getCurrentTradeData().GetDRWT_CD().size());
        assertEquals("500000.00", money().getAsString("93"));

        // A repeat cancel and an unknown number both return a negative code with the server's
        // text.
        JSONObject again = reply(jy.Request_WTCD(-1, 1, 1, orderNo, "", "", SH, "600000", "", "", null));
        assertTrue(code(again) < 0);
        assertTrue(again.getAsString("2").contains("已撤"));
        JSONObject missing = reply(jy.Request_WTCD(-1, 1, 1, "999999", "", "", SH, "600000", "", "", null));
        assertEquals("委托不存在：999999", missing.getAsString("2"));
    }

    @Test
    public void refusedOrdersCarryTheServersTextAndFreezeNothing() {
        // Each row is volume, price, code, side and the expected text. 11.30 lies above the 11.22
        // limit up.
        String[][] cases = {
                {"1000000", "10.30", "600000", "0", "可用资金不足"},
                {"100", "10.30", "600999", "0", "证券代码不存在：600999"},
                {"150", "10.30", "600000", "0", "委托数量须为100的整数倍"},
                {"250", "10.30", "600000", "1", "委托数量须为100的整数倍"},
                {"3000", "10.30", "600000", "1", "可用股份不足"},
                {"100", "11.30", "600000", "0", "委托价格超出涨跌停范围"},
        };
        for (String[] c : cases) {
            JSONObject refused = reply(wt(c[2], c[3].charAt(0), c[0], c[1]));
            // The expected text doubles as the assertion message, so a failing row names itself.
            assertTrue(c[4], code(refused) < 0);
            assertEquals(c[4], refused.getAsString("2"));
        }
        assertEquals("没有该市场的股东账户", reply(buy("SHSE-OPT", "10007890", "1", "0.0915")).getAsString("2"));
        assertEquals("股东账户不正确：A999", reply(jy.Request_WT(-1, 1, 1, SH, "600000", '0', '0', "100", "10.30", "A999", "", 0, '0', "1")).getAsString("2"));
        // None of the refusals changed key 93.
        assertEquals("500000.00", money().getAsString("93"));
        // A sell of the whole holding may leave the lot; a margin order type is not for a stock account.
        assertEquals(0, code(reply(jy.Request_HoldStock(-1, 1, 1, SH, "600000"))));
        assertEquals(0, code(reply(wt("600000", '1', "2000", "10.30"))));
        assertEquals("非信用账户不能做融资融券交易", reply(jy.Request_WT(-1, 1, 1, SH, "600000", 'a', '0', "100", "10.30", "", "", 0, '0', "1")).getAsString("2"));
    }

    @Test
    public void largestQuantitiesAreWholeLotsOfFundsOrTheSellableHolding() {
        // 48500 × 10.30 = 499550 fits 500000.00, while 48600 would cost 500580.
        assertEquals("48500", row(reply(jy.Request_KMSL(-1, 1, 1, SH, "600000", '0', '0', "10.30", "", "", 0, '0')), 0).getAsString("250"));
        // A market order reserves at the limit up (11.22).
        assertEquals("44500", row(reply(jy.Request_KMSL(-1, 1, 1, SH, "600000", '0', '0', "市价", "", "", 0, 'a')), 0).getAsString("250"));
        // Selling 500 of the 2000 held leaves 1500 sellable.
        reply(wt("600000", '1', "500", "10.30"));
        assertEquals("1500", row(reply(jy.Request_KMSL(-1, 1, 1, SH, "600000", '1', '0', "10.30", "", "", 0, '0')), 0).getAsString("250"));
        assertTrue(code(reply(jy.Request_KMSL(-1, 1, 1, SH, "688001", '0', '0', "10.30", "", "", 0, '0'))) < 0);
    }

    @Test
    public void reverseRepoLendsFundsForItsDays() {
        // An amount of 1000 takes 100000.00 from key 93. 500 is refused, and a stock code is
        // refused with its own text.
        assertEquals(0, code(reply(jy.Request_GZWT(-1, 1, 1, SH, "204001", 'C', "1000", "1.735", "", "", '0'))));
        assertEquals("400000.00", money().getAsString("93"));
        assertTrue(code(reply(jy.Request_GZWT(-1, 1, 1, SH, "204001", 'C', "500", "1.735", "", "", '0'))) < 0);
        assertEquals("不是债券逆回购代码：600000", reply(jy.Request_GZWT(-1, 1, 1, SH, "600000", 'C', "1000", "10", "", "", '0')).getAsString("2"));

        // The expected count starts from today, moved past a weekend: a Friday gives 3 days, any
        // other weekday 1.
        Calendar day = Calendar.getInstance();
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        String days = day.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? "3" : "1";
        assertEquals(days, row(reply(jy.Request_SJZYTS(-1, 1, 1, SH, "204001", "", "", '0')), 0).getAsString("915"));
    }

    @Test
    public void listsCodeInformationAndPositionsFollowTheAccount() {
        // On the demo account list 7006 is refused. After signing into login type 5 it returns
        // rows, and 7106 returns two.
        assertEquals("非信用账户", reply(jy.Request_ListQuery(7006, 1, 1, -1, null)).getAsString("2"));
        JSONObject info = row(reply(jy.Request_STINFO(-1, 1, 1, "SZSE-A", "000858")), 0);
        assertEquals("五粮液", info.getAsString("64"));
        assertEquals("", info.getAsString("7143"));
        // The position for 510050 on the account and seat from the start is 10000 under key 137.
        int position = jy.Request_JYCC(1, 1, "A000012345", "43210", SH, "510050", '1', '1', "100", "2.766", 0, '0', "");
        assertEquals("10000", row(reply(position), 0).getAsString("137"));

        // A successful signIn returns a positive cid that becomes current. The same credentials
        // under login type 0 give a negative result.
        assertTrue(jy.signIn("5", "320000000001", "444444") > 0);
        assertEquals("601318", row(reply(jy.Request_ListQuery(7006, 1, 1, -1, null)), 0).getAsString("512"));
        assertEquals(2, ((JSONArray) reply(jy.Request_ListQuery(7106, 1, 1, -1, null)).get("data")).size());
        assertEquals("5000", row(reply(jy.Request_KMSL(-1, 1, 1, SH, "600000", 'b', '0', "10.30", "", "", 0, '0')), 0).getAsString("250"));
        assertTrue(jy.signIn("0", "320000000001", "444444") < 0);
    }

    @Test
    public void replyForAnotherCidLandsInThatAccountAndLogoutEndsTheSession() {
        int demo = jy.getCurrentCid();
        reply(buy(SH, "600000", "100", "10.00"));
        // The margin account is now current, so the demo account is reached only by passing its
        // cid.
        int margin = jy.signIn("5", "320000000001", "444444");
        // A reply to a request made with the demo cid is tagged with it and updates that account's
        // cache. That cache shows 500000.00 - 100 × 10.00 = 499000.00, while the current one keeps
        // 300000.00.
        int r = jy.Request_Money(demo, 1, 1);
        reply(r);
        for (Message m : received) {
            if (m.getData().getInt("requestNO") == r && m.getData().getInt("moduleId") == 90002) {
                assertEquals(demo, m.getData().getInt("reservId"));
            }
        }
        assertEquals("499000.00", row(jy.getCurrentTradeData(demo).GetMoney(), 0).getAsString("93"));
        assertEquals("300000.00", row(jy.getCurrentTradeData().GetMoney(), 0).getAsString("93"));

        // Logout drops the user and trade data for that cid, and later requests with it get the
        // not-logged-in text. The current cid stays with the margin account.
        jy.logoutAccount(demo);
        assertNull(jy.getUserByCid(demo));
        assertNull(jy.getCurrentTradeData(demo));
        assertEquals("连接未登录或已断开", reply(jy.Request_Money(demo, 1, 1)).getAsString("2"));
        assertEquals(margin, jy.getCurrentCid());
        jy.clearCurrentCid();
        assertNull(jy.getCurrentUser());
    }

    @Test
    public void suitabilityFunctionsAnswerFromTheAccountAndWhatWasSent() {
        // Preprocessors see each message before the page handler, as the last two entries of order
        // show.
        jy.addMsgPreProcessor(msg -> order.add("pre"));
        assertTrue(jy.signIn("0", "310000000002", "222222") > 0);
        // 20010 lists R1001 under key 44; once 20011 sends that code, the list is empty.
        JSONObject limit = row(tradeModuleRequest(20010, ""), 0);
        assertEquals("R1001", limit.getAsString("44"));
        assertEquals(Arrays.asList("pre", "handler"), order.subList(order.size() - 2, order.size()));
        tradeModuleRequest(20011, "{\"233\":\"1001\",\"243\":\"\",\"362\":\"1\",\"44\":\"R1001\"}");
        assertEquals(0, ((JSONArray) tradeModuleRequest(20010, "").get("data")).size());

        // 20001 reflects what was sent: after 20004 and 20008, keys 937 and 976 drop from 1 to 0.
        // 20007 answers 2 before 20008 and 1 after.
        JSONObject risk = row(tradeModuleRequest(20001, ""), 0);
        assertEquals(Arrays.asList("1", "", "1", "1", "1"), Arrays.asList(risk.getAsString("572"), risk.getAsString("672"),
                risk.getAsString("937"), risk.getAsString("976"), risk.getAsString("957")));
        tradeModuleRequest(20004, "{\"937\":\"1\",\"938\":\"\",\"362\":\"1\",\"190\":\"\"}");
        assertEquals("2", row(tradeModuleRequest(20007, "{\"973\":\"1\"}"), 0).getAsString("974"));
        tradeModuleRequest(20008, "{\"972\":\"\",\"973\":\"1\"}");
        assertEquals("1", row(tradeModuleRequest(20007, "{\"973\":\"1\"}"), 0).getAsString("974"));
        risk = row(tradeModuleRequest(20001, ""), 0);
        assertEquals(Arrays.asList("0", "0"), Arrays.asList(risk.getAsString("937"), risk.getAsString("976")));

        // 9134 lists one entry until 9135 is sent, then none.
        assertEquals("1", row(tradeModuleRequest(9134, ""), 0).getAsString("919"));
        tradeModuleRequest(9135, "{\"362\":\"1\"}");
        assertEquals(0, ((JSONArray) tradeModuleRequest(9134, "").get("data")).size());
        JSONObject id = row(tradeModuleRequest(6406, ""), 0);
        assertEquals("1", id.getAsString("814"));
        assertEquals("您的身份证件已于2020-01-01到期，请及时更新", id.getAsString("481"));

        // Another account gets different answers from the same functions.
        assertTrue(jy.signIn("0", "310000000003", "333333") > 0);
        risk = row(tradeModuleRequest(20001, ""), 0);
        assertEquals(Arrays.asList("3", "0"), Arrays.asList(risk.getAsString("672"), risk.getAsString("957")));
        assertEquals("0", row(tradeModuleRequest(6406, ""), 0).getAsString("814"));
    }
}
