/*
 * Drives ProfitCheckManager's option order checks with hand-built quote records and watches three
 * outputs: the dialogs Robolectric records as shown, the AfterCheck callback names in call order,
 * and the function numbers that reach the data manager's handler. Each test starts from a new
 * manager instance, so a contract remembered by an earlier test cannot hide a dialog. With four
 * price decimals, the underlying's last price of 25000 reads as 2.5 and each option's 500 reads as
 * 0.05.
 */
package com.galrero.pbmobile.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbHQRecord;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbOptionRecord;
import com.galrero.uimanager.data.PbStockRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The option order checks with the shipped settings (price-out and fee checks on, fee 20). */
@RunWith(RobolectricTestRunner.class)
public class ProfitCheckManagerTest {
    /**
     * Callback names in the order the manager called them. An empty list after a dialog means the
     * check is still waiting on the user.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Function numbers of messages posted to the data manager's handler, used to see whether a
     * position query went out.
     */
    private final List<Integer> replies = new ArrayList<>();
    private final ProfitCheckManager.AfterCheck after = new ProfitCheckManager.AfterCheck() {
        @Override
        public void onCheckFinished() {
            calls.add("finished");
        }

        @Override
        public void onProfitChecking() {
            calls.add("profitChecking");
        }
    };
    private ProfitCheckManager pcm;
    private PbStockRecord underlying;

    @Before
    public void setUp() {
        // Clearing the singleton makes getInstance build a fresh manager with no remembered
        // contracts for each test.
        ProfitCheckManager.instance = null;
        pcm = ProfitCheckManager.getInstance();
        Robolectric.buildActivity(PbZQTradeActivity.class).setup();
        // The handler sits on the main looper, so replies arrive only when a test idles that
        // looper.
        PbJYDataManager.getInstance().setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.getData().getInt("functionNO"));
            }
        });
        underlying = record(1000, "510050", 25000);
    }

    /**
     * Uses four price decimals, so a lastPrice of 25000 is 2.5. The market number is also written
     * as the market code text.
     */
    private static PbStockRecord record(int market, String code, int lastPrice) {
        PbStockRecord r = new PbStockRecord();
        r.MarketID = (short) market;
        r.MarketCode = String.valueOf(market);
        r.ContractID = code;
        r.ContractName = "50ETF购" + code;
        r.PriceDecimal = 4;
        r.HQRecord = new PbHQRecord();
        r.HQRecord.nLastPrice = lastPrice;
        return r;
    }

    /** A call on 510050 (last 2.5) with strike and adjustment flag. */
    private static PbStockRecord call(String code, float strike, char adjust) {
        // Market 9000 with a last price of 500, so the option trades at 0.05. OptionCP 0 and a
        // strike unit of 10000 are fixed for every call built here.
        PbStockRecord r = record(9000, code, 500);
        r.OptionRecord = new PbOptionRecord();
        r.OptionRecord.OptionCP = 0;
        r.OptionRecord.StrikePrice = strike;
        r.OptionRecord.StrikeUnit = 10000;
        r.OptionRecord.OptionAdjust = adjust;
        return r;
    }

    /**
     * Only the two flags and the price vary. Price type '0', volume 1 and function 802101 stay
     * fixed, so any difference in results comes from those three inputs alone.
     */
    private void check(PbStockRecord option, char mmlb, char kpbz, String price) {
        ProfitCheckManager.PbTradeInfo info = pcm.createTradeInfo();
        info.MMLB = mmlb;
        info.KPBZ = kpbz;
        info.sjType = '0';
        info.wtPrice = price;
        info.wtVolume = "1";
        pcm.startPriceCheck(802101, after, option, underlying, info);
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so the count must grow by exactly one
     * from the count before the check.
     */
    private static Dialog dialogShown(int before) {
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        return ShadowDialog.getLatestDialog();
    }

    private static String msg(Dialog d) {
        return ((TextView) d.findViewById(R.id.alert_msg)).getText().toString();
    }

    @Test
    public void deviationOverTheThresholdAsksAndIsRememberedOnceConfirmed() {
        // Strike 3.0 against the underlying's 2.5: the asserted 16.67% equals (3.0 − 2.5) / 3.0,
        // which is above the 10% threshold.
        PbStockRecord option = call("10000001", 3.0f, '0');
        check(option, '0', '0', "0.0500");
        Dialog ask = dialogShown(0);
        assertTrue(msg(ask), msg(ask).contains("虚值度(16.67%), 大于10%"));
        // Declining calls neither callback, so the order does not go on.
        ask.findViewById(R.id.alert_btn_neg).performClick();
        assertTrue(calls.isEmpty());

        check(option, '0', '0', "0.0500");
        dialogShown(1).findViewById(R.id.alert_btn_pos).performClick();
        assertEquals(List.of("finished"), calls);

        // The contract was confirmed once, so this check finishes without a new dialog and the
        // shown count stays at 2.
        check(option, '0', '0', "0.0500");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("finished", "finished"), calls);

        // Forgetting the confirmed contracts brings the question back on the next check.
        pcm.clearContractMap();
        check(option, '0', '0', "0.0500");
        dialogShown(2);

        // Without an order there is nothing to check.
        pcm.startPriceCheck(802101, after, option, underlying, null);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertFalse(pcm.needDeviationCheck || pcm.needProfitCheck || pcm.needOrderCheck);
    }

    @Test
    public void adjustedContractShowsItsTipOnce() {
        // Adjust flag '1' triggers the tip, which is expected to say the contract was adjusted
        // within the last five trading days.
        PbStockRecord option = call("10000002", 2.4f, '1');
        check(option, '0', '0', "0.1200");
        Dialog tip = dialogShown(0);
        assertTrue(msg(tip).contains("在最近5个交易日内发生过调整"));
        tip.findViewById(R.id.alert_btn_pos).performClick();
        // A second check of the same contract shows no tip and finishes at once, which gives two
        // finished calls in total.
        check(option, '0', '0', "0.1200");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("finished", "finished"), calls);
    }

    @Test
    public void cheapSellToCloseAsksForThePosition() {
        // At price 0.0015 with both flags '1', the manager reports profitChecking instead of
        // finishing. The position query's function number reaches the handler once the looper
        // runs.
        check(call("10000003", 3.0f, '0'), '1', '1', "0.0015");
        assertEquals(List.of("profitChecking"), calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(replies.contains(PbJYDataManager.FUNCTION_JYCC));
    }

    @Test
    public void cleanOrderFinishesOnce() {
        // The same flags at 0.0500 send no query. finishCheck is called by hand, and the single
        // finished entry shows the check ends once.
        check(call("10000004", 3.0f, '0'), '1', '1', "0.0500");
        pcm.finishCheck();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("finished"), calls);
        assertFalse(replies.contains(PbJYDataManager.FUNCTION_JYCC));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
