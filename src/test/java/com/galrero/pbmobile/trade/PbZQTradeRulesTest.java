/*
 * Checks the rules under the order screen's jobs: which quote each price type takes per side and
 * market, and how prices step by tick and quantities by lot. It also covers how refused orders and
 * replies for other connections are handled, which code the holdable volume follows, and what an
 * empty code field allows. It uses the same base as the jobs test, plus chooseType for the
 * price-type popup and sendOrderReply, which posts an order reply straight into the trade module's
 * handler.
 */
package com.galrero.pbmobile.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the stock order screen's jobs rest on. */
public class PbZQTradeRulesTest extends PbZQTradeScreen {

    /**
     * Opens the price-type popup and taps a row. The rows differ per market, so the same position
     * can mean another type.
     */
    void chooseType(int position) {
        click(R.id.pb_jy_zq_price_type);
        tapRow((ListView) f.sjPopWindow.getContentView().findViewById(R.id.pb_sj_pop_list), position);
    }

    @Test
    public void priceTypesTakeTheQuoteOfTheirSideAndMarket() {
        start(1000, "600000");
        // 对手价: a buy pays the ask, a sell takes the bid; 挂单价 the other way round.
        assertEquals("10.33", text(R.id.tv_jy_zq_buy_sell_price));
        // resolvePriceText gives the price for the side passed, here '1', without changing the
        // screen: the bid 10.32 against the ask 10.33 shown for the buy.
        assertEquals("10.32", f.resolvePriceText('1'));
        // Row 2 swaps the two quotes.
        chooseType(2);
        assertEquals("10.32", text(R.id.tv_jy_zq_buy_sell_price));
        assertEquals("10.33", f.resolvePriceText('1'));

        // A Shanghai market order needs a protective price before it is confirmed, and is sent with it.
        chooseType(5);
        assertEquals(View.VISIBLE, view(R.id.pb_gp_trade_sj_all).getVisibility());
        click(R.id.btn_jy_zq_buy_sell_ll);
        // Ordering without a protective price shows this prompt instead of the confirm dialog.
        assertTrue(dialogText(dialog()).contains("请输入保护限价|"));
        confirm(dialog());
        f.conditionPriceInput.setText("10.50");
        // The protective price steps by the code's 0.01 tick, from 10.50 to 10.51.
        click(R.id.pb_gp_trade_sj_price_zq_addprice);
        assertEquals("10.51", text(R.id.pb_gp_trade_sj_price_ed));
        click(R.id.btn_jy_zq_buy_sell_ll);
        Dialog order = dialog();
        // The confirm dialog carries the protective price next to the type.
        assertTrue(dialogText(order).contains("保护限价:|10.51|") && dialogText(order).contains("对手方最优|"));
        confirm(order);
        assertEquals("委托编号：1", ShadowToast.getTextOfLatestToast());

        // Shenzhen has its own market orders, without a protective price.
        start(1001, "000001");
        // On the Shenzhen list row 3 is already 对手方最优, which on market 1000 took row 5, and the
        // protective price area stays hidden.
        chooseType(3);
        assertEquals("对手方最优", text(R.id.pb_zq_price));
        assertEquals(View.GONE, view(R.id.pb_gp_trade_sj_all).getVisibility());

        // 超一: one tick beyond the quote, up for a buy, down for a sell.
        start(1000, "600000");
        touch(view(R.id.pb_zq_price));
        // The 超一 key turns the type into its 超一 form: the buy goes to 10.33 + 0.01 = 10.34, and
        // the other side to 10.32 − 0.01 = 10.31.
        click(f.priceKeyBoard.getContentView().findViewById(R.id.btn_price_chaoyi));
        assertEquals("对手超一", text(R.id.pb_zq_price));
        assertEquals("10.34", text(R.id.tv_jy_zq_buy_sell_price));
        assertEquals("10.31", f.resolvePriceText('1'));

        // A stored 超一 default on a type the market lacks leaves a limit price, without 超一.
        activity.getSharedPreferences("MySettingConfig", 0).edit()
                .putBoolean("DefaultOrderMode_CHAOYI_ZQ", true).putInt("DefaultOrderMode_ZQ", 21).commit();
        // The stored type and 超一 flag are written before this start so the screen can read them.
        start(1001, "000001");
        // Hiding and then showing the fragment with commitNow runs its show handling at once, and
        // that is where the stored default is checked.
        activity.getSupportFragmentManager().beginTransaction().hide(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(f).commitNow();
        assertFalse(f.chaoYiEnabled);
    }

    @Test
    public void pricesStepByTheCodesTickAndQuantitiesByItsLot() {
        start(1000, "510050");
        // One tick on this code is 0.001: 2.767 + 0.001 = 2.768.
        click(R.id.zq_addprice);
        assertEquals("2.768", text(R.id.pb_zq_price));
        touch(view(R.id.pb_zq_price));
        click(f.priceKeyBoard.getContentView().findViewById(R.id.btn_price_clear));
        type(f.priceKeyBoard.getContentView(), "2.5");
        // From a typed 2.5, one step down gives 2.499.
        click(R.id.zq_reduceprice);
        assertEquals("2.499", text(R.id.pb_zq_price));
        click(R.id.zq_reduceamount);
        click(R.id.zq_reduceamount);
        // Two steps down from 100 stop at 0 rather than going negative.
        assertEquals("0", text(R.id.pb_zq_amount));
        typeAmount("150");
        click(R.id.zq_addamount);
        // Stepping adds a lot to a typed 150 without first snapping it to a lot, giving 250.
        assertEquals("250", text(R.id.pb_zq_amount));

        // Ratios and amounts of money round down to whole lots.
        touch(view(R.id.pb_zq_amount));
        View keys = f.orderCountKeyBoard.getContentView();
        click(keys.findViewById(R.id.btn_count_fix_1));
        // The first ratio key gives a third of the largest quantity, cut down to a lot by integer
        // division.
        assertEquals(String.valueOf(Integer.parseInt(text(R.id.jy_max_buy_amount)) / 3 / 100 * 100), text(R.id.pb_zq_amount));
        click(keys.findViewById(R.id.btn_count_type_money));
        click(keys.findViewById(R.id.btn_count_fix_1));
        // A sum of money becomes whole lots at the 2.499 in the price field.
        assertEquals("8000", text(R.id.pb_zq_amount));
        // Without a price an amount of money gives no quantity.
        f.priceEdit.setText("");
        click(keys.findViewById(R.id.btn_count_fix_1));
        assertEquals("0", text(R.id.pb_zq_amount));

        // A Shanghai reverse repo steps by 100000 / its unit.
        start(1000, "204001");
        // The code's quantity step shows as 1000, and one step from the starting 1000 gives 2000.
        assertEquals("1000", text(R.id.zqupmin2));
        click(R.id.zq_addamount);
        assertEquals("2000", text(R.id.pb_zq_amount));
    }

    @Test
    public void refusedOrdersShowTheServersTextInOneDialog() {
        start(1000, "600000");
        touch(view(R.id.pb_zq_price));
        // The typed 11.30 is sent and refused with the server's out-of-range text.
        type(f.priceKeyBoard.getContentView(), "11.30");
        assertEquals("11.30", text(R.id.tv_jy_zq_buy_sell_price));
        click(R.id.btn_jy_zq_buy_sell_ll);
        assertTrue(dialogText(dialog()).contains("价格:|11.30|"));
        confirm(dialog());
        Dialog tip = dialog();
        assertTrue(dialogText(tip).contains("委托价格超出涨跌停范围|"));
        // The loading dialog is dropped once the reply comes.
        assertNull(f.loadingDialog);
        View keys = f.priceKeyBoard.getContentView();
        // The keyboard's back key removes one character, so 11.30 becomes 11.3.
        click(keys.findViewById(R.id.btn_price_back));
        assertEquals("11.3", text(R.id.pb_zq_price));
        click(keys.findViewById(R.id.btn_price_clear));
        type(keys, "10.3");
        typeAmount("100000");
        click(R.id.btn_jy_zq_buy_sell_ll);
        confirm(dialog());
        // The second refusal reuses the tip dialog already showing and replaces its text, so only
        // one dialog is open.
        assertTrue(tip.isShowing());
        assertTrue(dialogText(tip).contains("可用资金不足|"));
        // Neither order produced a toast, and no order is left to cancel.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD().isEmpty());
    }

    @Test
    public void repliesForAnotherAccountAreDropped() {
        start(1000, "600000");
        int cid = PbJYDataManager.getInstance().getCurrentCid();
        JSONObject row = new JSONObject();
        row.put("65", "99");
        JSONArray rows = new JSONArray();
        rows.add(row);
        JSONObject reply = new JSONObject();
        reply.put("1", "0");
        reply.put("data", rows);
        // A reply on another connection id is dropped without a toast. The same reply on the
        // current id shows the order number taken from field 65.
        for (int reservId : new int[]{cid + 100, cid}) {
            sendOrderReply(reservId, 0, reply);
            assertEquals(reservId == cid ? "委托编号：99" : null, ShadowToast.getTextOfLatestToast());
        }

        // An order request the screen keeps is crossed off when its reply comes.
        f.mWTRequestCodeArray.add(55);
        sendOrderReply(cid, 55, reply);
        assertTrue(f.mWTRequestCodeArray.isEmpty());
    }

    /** An order reply (6021) from the trade module, for connection reservId and request requestNo. */
    private static void sendOrderReply(int reservId, int requestNo, JSONObject reply) {
        Message msg = Message.obtain(null, 1000);
        Bundle data = new Bundle();
        data.putInt("moduleId", 90002);
        data.putInt("reservId", reservId);
        data.putInt("requestNO", requestNo);
        data.putInt("functionNO", 6021);
        // json-smart's JSONObject is a HashMap, so it can travel in the Bundle as a Serializable.
        data.putSerializable("jData", reply);
        msg.setData(data);
        PbJYDataManager.getInstance().getModuleHandler().sendMessage(msg);
        // settle runs the handler so the reply is processed before the caller checks.
        settle();
    }

    @Test
    public void theHoldableVolumeIsThatOfTheCodeOnShow() {
        start(1000, "600000");
        // The holdable volume for 600000 is 2000.
        assertEquals(2000, f.getHoldableVolume());
        // A code handed over by another page while this one is away.
        PbGlobalData.getInstance().setCurrentCodeInfoForStock(new PbCodeInfo((short) 1001, "000001"));
        // Only a pause and a resume: on resume the screen rereads the global current code, so the
        // volume follows 000001.
        controller.pause().resume();
        settle();
        assertEquals(1000, f.getHoldableVolume());
    }

    @Test
    public void anEmptyCodeFieldOrdersNothing() {
        start(1000, "600000");
        // Clearing the code resets the quote fields to placeholders and the largest quantity to
        // IDS_Null.
        click(R.id.zq_option_clear);
        assertEquals("", text(R.id.zq_jy_option_choose));
        assertEquals("----", text(R.id.zq_jy_tv_stock_name));
        assertEquals("--", text(R.id.pb_zq_price));
        assertEquals(activity.getString(R.string.IDS_Null), text(R.id.jy_max_buy_amount));
        // With no code, the steppers change nothing and the order button opens no dialog.
        click(R.id.zq_addprice);
        click(R.id.zq_addamount);
        assertEquals("--", text(R.id.pb_zq_price));
        assertEquals("--", text(R.id.pb_zq_amount));
        click(R.id.btn_jy_zq_buy_sell_ll);
        assertNull(ShadowDialog.getLatestDialog());

        // Typing and deleting back to empty shows the history again instead of results.
        touch(view(R.id.zq_jy_option_choose));
        View digits = f.digitKeyBoard.getContentView();
        // A single 0 switches the dropdown from history to four results.
        click(digits.findViewById(R.id.btn_digit_0));
        assertEquals(View.GONE, view(R.id.lv_fast_search_history).getVisibility());
        assertEquals(4, ((ListView) view(R.id.fast_search_lv)).getAdapter().getCount());
        // Deleting back to empty brings the history back and empties the results, and the quantity
        // keyboard does not open along the way.
        click(digits.findViewById(R.id.btn_digit_back));
        assertEquals("", text(R.id.zq_jy_option_choose));
        assertEquals(View.VISIBLE, view(R.id.lv_fast_search_history).getVisibility());
        assertEquals(0, ((ListView) view(R.id.fast_search_lv)).getAdapter().getCount());
        assertFalse(f.orderCountKeyBoard != null && f.orderCountKeyBoard.isShowing());
    }
}
