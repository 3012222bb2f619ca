/*
 * Walks the stock order screen through one user job per test. The jobs are entering a code,
 * reading the quote panel, stepping price and quantity, placing and cancelling orders, and using
 * the lower tabs. The rest cover the margin account, the shareholder popup, a session timeout and
 * a theme change. Each test starts the screen from the shared base with a market number and a
 * code, drives it with clicks, touches and popup rows, and reads text back by view id. Trade data
 * lives in the PbJYDataManager singleton, so orders placed earlier in a test survive a later start
 * and order numbers keep counting.
 */
package com.galrero.pbmobile.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the stock order screen. */
public class PbZQTradeJobsTest extends PbZQTradeScreen {

    @Test
    public void entersACodeWithTheKeyboardsTheSearchListAndTheHistory() {
        // A null code starts the screen with nothing chosen.
        start(0, null);
        // Touching the code field opens the digit keyboard and the search dropdown under it.
        touch(view(R.id.zq_jy_option_choose));
        assertTrue(f.digitKeyBoard.isShowing());
        assertEquals(View.VISIBLE, view(R.id.llayout_zq_jy_order_serach_view_down).getVisibility());
        View digits = f.digitKeyBoard.getContentView();
        // The 601 key enters three digits at once, so one more digit gives 6013.
        click(digits.findViewById(R.id.btn_digit_601));
        click(digits.findViewById(R.id.btn_digit_3));
        assertEquals("6013", text(R.id.zq_jy_option_choose));
        ListView results = (ListView) view(R.id.fast_search_lv);
        // The result list already narrows to one match for 6013.
        assertEquals(1, results.getAdapter().getCount());
        click(digits.findViewById(R.id.btn_digit_clear));
        // Clear empties the field, and ABC swaps the digit keyboard for the letter one; letters
        // search the same list.
        click(digits.findViewById(R.id.btn_digit_ABC));
        assertFalse(f.digitKeyBoard.isShowing());
        assertTrue(f.zmKeyBoard.isShowing());
        View letters = f.zmKeyBoard.getContentView();
        click(letters.findViewById(R.id.btn_zm_p));
        click(letters.findViewById(R.id.btn_zm_f));
        assertEquals("pf", text(R.id.zq_jy_option_choose));
        assertEquals(1, results.getAdapter().getCount());
        // 123 swaps back, so only one of the two keyboards shows at a time.
        click(letters.findViewById(R.id.btn_zm_123));
        assertTrue(f.digitKeyBoard.isShowing());
        assertFalse(f.zmKeyBoard.isShowing());

        // Choosing a result fills the code and name and closes the dropdown.
        tapRow(results, 0);
        assertEquals("600000", text(R.id.zq_jy_option_choose));
        assertEquals("浦发银行", text(R.id.zq_jy_tv_stock_name));
        assertEquals(View.GONE, view(R.id.llayout_zq_jy_order_serach_view_down).getVisibility());

        // Listed next time, and cleared after the confirm dialog, for good.
        start(0, null);
        ListView history = (ListView) view(R.id.lv_fast_search_history);
        // Two rows: the code just chosen comes first, and tapping the second row opens the
        // clearing dialog.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("600000", ((PbStockSearchDataItem) history.getAdapter().getItem(0)).code);
        tapRow(history, 1);
        Dialog clear = dialog();
        assertTrue(dialogText(clear).contains(activity.getString(R.string.IDS_QingChuSouSuoJiLu)));
        confirm(clear);
        // One row stays after clearing, and a further start still shows one, so the clearing is
        // kept beyond this screen.
        assertEquals(1, history.getAdapter().getCount());
        start(0, null);
        assertEquals(1, ((ListView) view(R.id.lv_fast_search_history)).getAdapter().getCount());
    }

    @Test
    public void aChosenCodeFillsTheQuotePanelStepsAndLargestQuantities() {
        // Market 1000 with an ETF code. The expected texts agree with each other: 3.025 and 2.475
        // are 2.750 plus and minus 10%, and 2.766 is 0.58% above 2.750.
        start(1000, "510050");
        assertEquals("上证50ETF", text(R.id.zq_jy_tv_stock_name));
        assertEquals("2.766", text(R.id.zq_jy_tv_nowprice));
        assertEquals("+0.58%", text(R.id.zq_jy_tv_nowzd));
        assertEquals("3.025", text(R.id.zq_jy_tv_ztprice));
        assertEquals("2.475", text(R.id.zq_jy_tv_dtprice));
        assertEquals("2.767", text(R.id.zq_jy_tv_sellprice));
        assertEquals("2.766", text(R.id.zq_jy_tv_buyprice));
        // Three decimals give a price step of 0.001, and the quantity step is a lot of 100 on both
        // sides.
        assertEquals("0.001", text(R.id.zqupmin));
        assertEquals("0.001", text(R.id.zqdownmin));
        assertEquals("100", text(R.id.zqupmin2));
        assertEquals("100", text(R.id.zqdownmin2));
        // Both largest quantities are whole lots. The account label joins a market name and an
        // account number.
        assertEquals("180700", text(R.id.jy_max_buy_amount));
        assertEquals("10000", text(R.id.jy_max_sell_amount));
        assertEquals("沪A-A000012345", text(R.id.tv_zq_chose_gudong));
    }

    @Test
    public void stepsPriceAndQuantityChoosesPriceTypesAndFillsQuantities() {
        start(1000, "600000");
        // The default price type shows its name in the price field instead of a number.
        assertEquals("对手价", text(R.id.pb_zq_price));
        click(R.id.zq_addprice);
        // Stepping up from the type starts at the ask, 10.33, and adds one tick of 0.01; two steps
        // down then give 10.32.
        assertEquals("10.34", text(R.id.pb_zq_price));
        click(R.id.zq_reduceprice);
        click(R.id.zq_reduceprice);
        assertEquals("10.32", text(R.id.pb_zq_price));
        // The quantity steps by one lot from the starting 100.
        click(R.id.zq_addamount);
        assertEquals("200", text(R.id.pb_zq_amount));
        click(R.id.zq_reduceamount);
        assertEquals("100", text(R.id.pb_zq_amount));

        click(R.id.pb_jy_zq_price_type);
        assertTrue(f.sjPopWindow.isShowing());
        ListView types = f.sjPopWindow.getContentView().findViewById(R.id.pb_sj_pop_list);
        // Row 1 of the price-type popup is 最新价, a limit type priced at the last trade, 10.32.
        tapRow(types, 1);
        assertEquals("最新价", text(R.id.pb_zq_price));
        assertEquals("10.32", text(R.id.tv_jy_zq_buy_sell_price));
        assertEquals(activity.getString(R.string.IDS_ZQ_XianJia), text(R.id.tv_pb_jy_type_choose));
        click(R.id.pb_jy_zq_price_type);
        // On this market row 3 is a market type: the protective price area shows and the price
        // stepper is disabled.
        tapRow(types, 3);
        assertEquals("最优五档即时成交剩余撤销", text(R.id.pb_zq_price));
        assertEquals(activity.getString(R.string.IDS_ZQ_ShiJia), text(R.id.tv_pb_jy_type_choose));
        assertEquals(View.VISIBLE, view(R.id.pb_gp_trade_sj_all).getVisibility());
        assertFalse(view(R.id.zq_addprice).isEnabled());

        touch(view(R.id.pb_zq_amount));
        assertTrue(f.orderCountKeyBoard.isShowing());
        View keys = f.orderCountKeyBoard.getContentView();
        // The ratio keys split the largest quantity and round down to a lot. Half of 44500 is
        // 22250, shown as 22200, and the next key gives all 44500.
        click(keys.findViewById(R.id.btn_count_fix_2));
        assertEquals("44500", text(R.id.jy_max_buy_amount));
        assertEquals("22200", text(R.id.pb_zq_amount));
        click(keys.findViewById(R.id.btn_count_fix_3));
        assertEquals("44500", text(R.id.pb_zq_amount));
        // In money mode the key turns a sum into whole lots at the current price. After switching
        // to count mode, the same key gives 5000 instead of the whole largest quantity.
        click(keys.findViewById(R.id.btn_count_type_money));
        click(keys.findViewById(R.id.btn_count_fix_0));
        assertEquals("900", text(R.id.pb_zq_amount));
        click(keys.findViewById(R.id.btn_count_type_count));
        click(keys.findViewById(R.id.btn_count_fix_3));
        assertEquals("5000", text(R.id.pb_zq_amount));
    }

    @Test
    public void placesOrdersThroughTheConfirmDialog() {
        start(1000, "600000");
        // The order button opens a confirm dialog. In its text each value is followed by |, so
        // checking with the separator avoids matching part of a longer value.
        click(R.id.btn_jy_zq_buy_sell_ll);
        Dialog d = dialog();
        String shown = dialogText(d);
        assertTrue(shown, shown.contains("浦发银行|") && shown.contains("600000|") && shown.contains("10.33|")
                && shown.contains("100|") && shown.contains("买入|"));
        confirm(d);
        // The toast carries the order number from the reply, and the order now appears among those
        // that can be cancelled.
        assertEquals("委托编号：1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD().size());

        // A refused order shows the server's text.
        typeAmount("150");
        click(R.id.btn_jy_zq_buy_sell_ll);
        confirm(dialog());
        // The refusal arrives as a further dialog after the confirm dialog.
        assertTrue(dialogText(dialog()).contains("委托数量须为100的整数倍"));

        // The bond reverse repo goes by its own request.
        start(1000, "204001");
        // The reverse repo code shows its own panel and starts at a quantity of 1000.
        assertEquals(View.VISIBLE, view(R.id.bonds_reverse_repo_layout).getVisibility());
        assertEquals("1000", text(R.id.pb_zq_amount));
        assertEquals("498967.00", text(R.id.bonds_expendable_fund_value));
        // Only a single digit from 1 to 9 is required here, not a fixed count of days.
        assertTrue(text(R.id.bonds_occupancy_days_value).matches("[1-9]"));
        click(R.id.btn_jy_zq_buy_sell_ll);
        confirm(dialog());
        // Numbering continues from the first order because the trade data outlives the restart.
        assertEquals("委托编号：2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowerTabsFillAndTheirRowsChooseOrCancel() {
        start(1000, "600000");
        // Child 2 of the ask column is the third ask counted from the top, 10.35, and tapping it
        // fills the price field.
        click(((ViewGroup) view(R.id.pb_five_sell)).getChildAt(2));
        assertEquals("10.35", text(R.id.pb_zq_price));

        click(R.id.pb_zq_cc_radio);
        // The holdings tab lists three rows. Tapping one switches the screen to that code and
        // prices a buy at its ask, 2.767.
        assertEquals(3, tabList().getAdapter().getCount());
        tapRow(tabList(), 1);
        assertEquals("上证50ETF", text(R.id.zq_jy_tv_stock_name));
        assertEquals("2.767", text(R.id.tv_jy_zq_buy_sell_price));

        click(R.id.btn_jy_zq_buy_sell_ll);
        confirm(dialog());
        // The order just placed is the only row in the cancel tab, and tapping it asks for
        // confirmation.
        click(R.id.pb_zq_kc_radio);
        assertEquals(1, tabList().getAdapter().getCount());
        tapRow(tabList(), 0);
        Dialog cancel = dialog();
        assertTrue(dialogText(cancel).contains("撤单确认|"));
        // Timed so the check below can show that confirming did not wait out the delay.
        long began = System.nanoTime();
        confirm(cancel);
        assertEquals("撤单请求已发送成功", ShadowToast.getTextOfLatestToast());
        // The order list is asked for again 1.5 s later, without holding up the screen.
        assertTrue(System.nanoTime() - began < 1_500_000_000L);
        // Idling the main looper for 1.5 s runs the delayed request; settle then delivers its
        // reply, and the list empties.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        settle();
        assertEquals(0, tabList().getAdapter().getCount());

        click(R.id.pb_zq_zs_radio);
        // The ZS tab fills the global trend data.
        assertFalse(PbGlobalData.getInstance().getTrendDataArray().isEmpty());
        click(R.id.pb_zq_zx_radio);
        // The ZX tab shows five rows, and row 3 chooses its code just as a holdings row does.
        assertEquals(5, tabList().getAdapter().getCount());
        tapRow(tabList(), 3);
        assertEquals("五粮液", text(R.id.zq_jy_tv_stock_name));
    }

    @Test
    public void marginAccountHasItsOrderTypesAndLists() {
        // Signs in to a margin account before the screen starts, so the margin order types are
        // offered.
        PbJYDataManager.getInstance().signIn("5", "320000000001", "444444");
        start(1001, "000858");
        assertEquals(View.VISIBLE, view(R.id.pb_zq_xd_rzrq_buy_viewchoose).getVisibility());
        assertEquals("1900", text(R.id.jy_max_buy_amount));
        click(R.id.pb_zq_rzrq_rzmr_radio);
        // The largest quantity depends on the order type: 1900 for the ordinary buy, 1300 for
        // 融资买入.
        assertEquals("1300", text(R.id.jy_max_buy_amount));
        click(R.id.btn_jy_zq_buy_sell_ll);
        Dialog order = dialog();
        // The confirm button names the margin order type.
        assertEquals("确认融资买入", ((TextView) order.findViewById(R.id.alert_btn_pos)).getText().toString());
        confirm(order);
        assertEquals("委托编号：1", ShadowToast.getTextOfLatestToast());

        click(R.id.pb_zq_rzrq_mqhq_radio);
        // With the mqhq type checked, the third tab takes the FZ label. Its one row chooses 中国平安,
        // and the largest quantity becomes 500.
        assertEquals(activity.getString(R.string.IDS_GP_FZ), text(R.id.pb_zq_cc_radio));
        click(R.id.pb_zq_cc_radio);
        assertEquals(1, tabList().getAdapter().getCount());
        tapRow(tabList(), 0);
        assertEquals("中国平安", text(R.id.zq_jy_tv_stock_name));
        assertEquals("500", text(R.id.jy_max_buy_amount));

        // The sell types' group is hidden on this buy page; its radios still lead to their lists.
        click(R.id.pb_zq_rzrq_ptmr_radio);
        assertEquals(activity.getString(R.string.IDS_GP_CC), text(R.id.pb_zq_cc_radio));
        f.onCheckedChanged(null, R.id.pb_zq_rzrq_rqmc_radio);
        // The listener is called with the radio id directly, and settle lets the KR list load
        // before it is counted.
        settle();
        assertEquals(activity.getString(R.string.IDS_GP_KR), text(R.id.pb_zq_cc_radio));
        // The KR list has two rows, and row 1 chooses 平安银行.
        assertEquals(2, tabList().getAdapter().getCount());
        tapRow(tabList(), 1);
        assertEquals("平安银行", text(R.id.zq_jy_tv_stock_name));
    }

    @Test
    public void shareholderAccountPopupChoosesTheOrdersAccount() {
        start(1000, "600000");
        // The account area opens a popup listing both shareholder accounts.
        click(R.id.zq_zh_choose_lay);
        assertTrue(f.shareholderPopWindow.isShowing());
        ListView accounts = f.shareholderPopWindow.getContentView().findViewById(R.id.pb_gd_pop_list);
        assertEquals(2, accounts.getAdapter().getCount());
        // Choosing row 1 closes the popup and switches the label to the Shenzhen account.
        tapRow(accounts, 1);
        assertFalse(f.shareholderPopWindow.isShowing());
        assertEquals("深A-0000067890", text(R.id.tv_zq_chose_gudong));
        click(R.id.btn_jy_zq_buy_sell_ll);
        confirm(dialog());
        // The order for the Shanghai code under this account is refused, and the refusal names the
        // account.
        assertTrue(dialogText(dialog()).contains("股东账户不正确：0000067890"));
    }

    @Test
    public void sessionTimeoutSignsInAgain() {
        start(1000, "600000");
        int cid = PbJYDataManager.getInstance().getCurrentCid();
        // A message with what 504 from the trade module, carrying the current connection id, is
        // the timeout the screen answers with a dialog.
        Message timeout = Message.obtain(null, 504);
        Bundle data = new Bundle();
        data.putInt("moduleId", 90002);
        data.putInt("reservId", cid);
        timeout.setData(data);
        PbJYDataManager.getInstance().getModuleHandler().sendMessage(timeout);
        settle();
        Dialog d = dialog();
        assertTrue(dialogText(d).contains("在线时间超时，请重新登录|"));
        confirm(d);
        assertFalse(d.isShowing());
        // Confirming dismisses the dialog and signs in again, which yields a new connection id and
        // sets the login flag.
        assertNotEquals(cid, PbJYDataManager.getInstance().getCurrentCid());
        assertTrue(PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag);
    }

    @Test
    public void themeChangeRecoloursTheScreen() {
        start(1000, "600000");
        View frame = view(R.id.zq_jy_frame);
        // The light theme paints the frame white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) frame.getBackground()).getColor());
        PbThemeManager.getInstance().setCurrentThemeId("1");
        // The user changes the theme on another page, then comes back.
        controller.pause().stop().restart().start().resume();
        settle();
        // After the lifecycle round trip, the frame and the name text carry the black theme's
        // colours.
        assertEquals(0xFF15171C, ((ColorDrawable) frame.getBackground()).getColor());
        assertEquals(0xFFE6E6E6, ((TextView) view(R.id.zq_jy_tv_stock_name)).getCurrentTextColor());
    }
}
