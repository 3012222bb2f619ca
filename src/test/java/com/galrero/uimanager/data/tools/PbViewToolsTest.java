/*
 * Unit tests for PbViewTools, run under Robolectric so Android classes such as Canvas, Paint,
 * SpannableString and View behave. Small factory helpers build stock, underlying and option
 * records by hand, and each test feeds them into one group of static helpers: drawing, number and
 * unit formatting, change and ratio maths, colours, field-ID lookup, option pricing and profit
 * tables, time arithmetic, price-limit checks, decimal-string arithmetic and view helpers. The
 * tests share the static risk-free rate in PbViewTools, which every test sets to 0.05 before it
 * runs and 0.044 after it ends. The option cache test also writes the underlying into the shared
 * PbHQDataManager singleton.
 */
package com.galrero.uimanager.data.tools;

import static com.galrero.uimanager.data.tools.PbViewTools.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;

import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbHQRecord;
import com.galrero.uimanager.data.PbIndexRecord;
import com.galrero.uimanager.data.PbKLineRecord;
import com.galrero.uimanager.data.PbOptionRecord;
import com.galrero.uimanager.data.PbProfitRecord;
import com.galrero.uimanager.data.PbStockBaseInfoExRecord;
import com.galrero.uimanager.data.PbStockBaseInfoRecord;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbTrendRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One test for each job group of PbViewTools, on hand-made records. */
@RunWith(RobolectricTestRunner.class)
public class PbViewToolsTest {
    /**
     * Expected up, down and flat colours under the light theme; the colour assertions compare
     * against these exact ARGB values.
     */
    static final int UP = 0xFFE53935, DOWN = 0xFF1E9E4A, EQUAL = 0xFF999999; // light theme

    /** Option tests price at the textbook rate of 5%. */
    @Before
    public void textbookRate() {
        // Sets the shared static rate so the option figures match the textbook Black-Scholes
        // values (r = 0.05) quoted in analysesACallOption.
        m_dRateWithoutRisk = 0.05;
    }

    @After
    public void restoreRate() {
        // Sets the shared static back to 0.044 after each test, so the order tests run in does not
        // change what the others see.
        m_dRateWithoutRisk = 0.044;
    }

    /** A Shanghai share trading 0930-1130 and 1300-1500, two decimals, last close and last price as given. */
    static PbStockRecord stock(int market, int group, int close, int last) {
        // Prices are scaled integers: PriceRate 10000 means 100000 is 10.00, and the two sessions
        // of 120 minutes each give the 240-minute trading day that later tests rely on.
        PbStockRecord s = new PbStockRecord();
        s.MarketID = (short) market;
        s.GroupFlag = (short) group;
        s.ContractID = "600000";
        s.ContractName = "浦发银行";
        s.PriceDecimal = 2;
        s.PriceRate = 10000;
        s.VolUnit = 100;
        s.TradeFields = 2;
        s.Start = new int[]{930, 1300};
        s.End = new int[]{1130, 1500};
        s.HQRecord = new PbHQRecord();
        s.HQRecord.MarketID = (short) market;
        s.HQRecord.nLastClose = close;
        s.HQRecord.nLastPrice = last;
        return s;
    }

    /** yyyyMMdd of today plus n days. */
    static int inDays(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, n);
        // Builds yyyyMMdd arithmetically, e.g. 2024, June (month index 5, plus 1), day 5 gives
        // 20240605.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The underlying at 100.00. */
    static PbStockRecord underlying() {
        // 1000000 at rate 10000 is 100.00, so the option built by option() is at the money when
        // its strike is 100.
        PbStockRecord u = stock(1000, PbDataTools.GROUP_FUND, 990000, 1000000);
        u.ContractID = "510050";
        return u;
    }

    /** A Shanghai option on 510050 at 10.4506, sigma 0.2, one year (365 days) to expiry. */
    static PbStockRecord option(int cp, float strike) {
        // 104506 at four decimals is 10.4506, the textbook call value for S = K = 100, sigma 0.2,
        // r 0.05 and T = 1.
        PbStockRecord o = stock(9000, 0, 100000, 104506);
        o.ContractID = "10000001";
        o.PriceDecimal = 4;
        PbOptionRecord r = new PbOptionRecord();
        r.OptionCP = (byte) cp;
        r.StrikePrice = strike;
        r.HisVolatility = 0.2;
        r.StrikeDate = inDays(365);
        // StrikeUnit 10000 is the contract multiplier the profit test uses to turn a per-unit gain
        // into the sy amount.
        r.StrikeUnit = 10000;
        r.StockMarket = 1000;
        r.StockCode = "510050";
        o.OptionRecord = r;
        return o;
    }

    /** Keeps each text drawn, with where and how. */
    static class RecordingCanvas extends Canvas {
        final List<Object[]> texts = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Stores the text with its x, y, paint colour and alignment, read when drawText runs,
            // so later changes to the shared Paint do not alter what was recorded.
            texts.add(new Object[]{text, x, y, paint.getColor(), paint.getTextAlign()});
        }
    }

    @Test
    public void drawsPriceVolumeAmountAndChangeOnACanvas() {
        RecordingCanvas c = new RecordingCanvas();
        Paint p = new Paint();
        DrawPrice(c, 10, 0, 40, 123450, 0, 120000, 2, 10000, p, false);
        DrawVolume(c, 100, 0, 123456L, 0, 100, p);
        DrawAmount(c, 100, 0, 0L, 0, p);
        DrawZDF(c, 80, 0, -50, 950, 1000, true, true, p, false);
        p.setTextAlign(Paint.Align.LEFT);
        DrawPrice_ZQ_Out(c, 60, 0, 0, 0, 0, 2, 10000, p, true);

        // Expected baseline for a 40-pixel-high cell: ascent is negative, so with ascent -11 this
        // is (40 + 11) / 2 = 25, truncated to int as the drawing code is expected to do.
        int baseline = ((int) (40 - p.getFontMetrics().ascent)) / 2;
        assertEquals(Arrays.asList("12.35", 10f, (float) baseline, UP, Paint.Align.LEFT), Arrays.asList(c.texts.get(0)));
        // 123456 with a volume unit of 100 is 1234.56, written as 1235, in a fixed yellow and
        // right-aligned at x.
        assertEquals(Arrays.asList("1235", 100f, 0xFFEEEC81, Paint.Align.RIGHT), pick(c.texts.get(1)));
        assertEquals(Arrays.asList("0", 100f, 0xFFFFFFFF, Paint.Align.RIGHT), pick(c.texts.get(2)));
        // A change of -50 on a base of 1000 is -5.00%, coloured down and right-aligned at x = 80.
        assertEquals(Arrays.asList("-5.00%", 80f, DOWN, Paint.Align.RIGHT), pick(c.texts.get(3)));
        // A zero price is drawn as a formatted zero that ends at x.
        assertEquals("0.00", c.texts.get(4)[0]);
        // The alignment was set to LEFT, so the expected x is the right edge 60 minus the text
        // width truncated to int.
        assertEquals(60f - (int) p.measureText("0.00"), (float) c.texts.get(4)[1], 0);
    }

    private static List<Object> pick(Object[] call) {
        // Drops the y coordinate, index 2, so assertions on right-aligned texts ignore
        // font-dependent baselines.
        return Arrays.asList(call[0], call[1], call[3], call[4]);
    }

    @Test
    public void turnsScaledPriceIntsIntoTextAndFloats() {
        assertEquals("12.35", getStringByPrice(123450, 0, 2, 10000));
        // From 1e9 up one decimal at most; rate 0 means 10000.
        assertEquals("123456.8", getStringByPrice(1234567890, 0, 4, 0));
        // 123456 at rate 1000 is 123.456, rounded to two decimals as 123.46.
        assertEquals("123.46", getStringByInt(123456, 2, 1000, true));
        assertEquals(12.345f, getFloatPriceByInt(123450, 3, 0), 1e-6);
        PbStockRecord s = stock(1000, 0, 100000, 0);
        s.HQRecord.nHighPrice = 110000;
        // No trade yet: the last price is the base price.
        assertEquals(10.0f, getPriceByFieldNo(5, s), 1e-6);
        // Only nHighPrice is set, to 110000, so the expected 11.0 is that value / 10000.
        assertEquals(11.0f, getFloatPriceByFieldID(s, 3), 1e-6);
        // The double nearest 2.675 lies just below it, so the expected 2.68 shows rounding half up
        // on the decimal digits, for the double and string forms alike.
        assertEquals(2.68, round(2.675, 2), 0);
        assertEquals("2.68", round("2.675", 2));
        assertEquals("3.142", getFromatDotlenPrice("3.14159", 3));
    }

    @Test
    public void writesVolumesAndAmountsWithUnits() {
        assertEquals("1235", getStringByVolume(123456, 0, 100, 6, false, false));
        // 123456789 with unit 1 is 1.2346 hundred-million, shown as 1.23 with the Chinese
        // hundred-million unit.
        assertEquals("1.23亿", getStringByVolume(123456789, 0, 1, 6, false, true));
        assertEquals("1.23M", getStringByAmount(123456700, 3, 100, 6, false, true));
        assertEquals("1235万", getStringByGu(12345600, 0, 100, 6, false));
    }

    @Test
    public void computesChangeAmplitudeTurnoverAndRatios() {
        // The ratio 1/6 scaled by 10000 is 1666.67, rounded to 1667; the negative case rounds to
        // -1667, symmetric about zero.
        assertEquals(1667, getZDF(1, 6));
        assertEquals(-1667, getZDF(-1, 6));
        assertEquals("-5.00%", getZDF(-50, 1000, 950, true, true));
        // A change of 10% or more has one decimal.
        assertEquals("12.3%", getZDFString(1234, 10000, 11234, true, true, true));
        assertEquals("-12.3%", getZDFString(-1234, 10000, 8766, true, true, true));
        assertEquals("9.99%", getZDFString(999, 10000, 10999, true, true, true));
        // With the sign and percent flags false the -5% change is expected as a bare 5.00.
        assertEquals("5.00", getZDFString(-500, 10000, 9500, false, false, true));
        assertEquals("5.23%", getZHENFU(523, true));
        // Expected to match the turnover shown for field 15 in showsFieldsAsText with the same
        // volume and float.
        assertEquals("0.50%", getHSL(5000000, 100000, true));
        // 10.5 / 0.5 = 21, with two decimals.
        assertEquals("21.00", getSYL(10.5, 0.5));
        assertEquals("12.34%", getRate(1234, true));
        PbStockRecord s = stock(1000, 0, 100000, 105000);
        s.HQRecord.nHighPrice = 110000;
        s.HQRecord.nLowPrice = 95000;
        // Range over last close: (11.00 - 9.50) / 10.00 = 15%, one decimal because it is 10% or
        // more.
        assertEquals("15.0%", getStringByFieldID(s, 25));
    }

    @Test
    public void picksColours() {
        assertEquals(UP, getColor(5));
        assertEquals(DOWN, getColor(3f, 5f));
        // A zero first argument gives the flat colour even though 5 is above it.
        assertEquals(EQUAL, getColor(0, 5));
        assertEquals(Color.rgb(0, 0x49, 0xa4), getTradeColor(0, 5));
        // A non-numeric first value falls to the same blue as the zero case instead of throwing.
        assertEquals(Color.rgb(0, 0x49, 0xa4), getTradeColor("abc", "1"));
        assertEquals(UP, getTradeColor("2", "1"));
        assertEquals(UP, getWtztColor("3"));
        assertEquals(DOWN, getWtztColor("4"));
        assertEquals(Color.rgb(180, 0, 0), getMMQColor(30));
        assertEquals(Color.rgb(0, 255, 255), getMMQColor(-80));
        // -1 is the expected answer for a value outside the two coloured cases shown.
        assertEquals(-1, getMMQColor(150));

        PbStockRecord s = stock(1000, 0, 100000, 105000);
        s.HQRecord.buyVolume = new long[]{300, 0, 0, 0, 0};
        s.HQRecord.sellVolume = new long[]{100, 0, 0, 0, 0};
        // Last 10.50 over close 10.00 gives the up colour; buy volume 300 over sell 100 gives up
        // for field 40.
        assertEquals(UP, getColorByFieldID(s, 5));
        assertEquals(UP, getColorByFieldID(s, 40));
        assertEquals(DOWN, getColorByFieldID(s, 62));
        assertEquals(EQUAL, getColorByFieldID(s, 72));
        // An ID with no colour rule gets 0xFF222222, the same colour the separator span gets
        // below.
        assertEquals(0xFF222222, getColorByFieldID(s, 999));

        SpannableString span = convertStringStyle("12/34", "c_1_2", "c_1_3", "/");
        // Three spans, in the order getSpans returns them: the part before "/" in c_1_2, the "/"
        // itself, and the part after it in c_1_3.
        assertEquals(Arrays.asList(UP, 0xFF222222, DOWN), spanColors(span));
        assertEquals(Arrays.asList(EQUAL, DOWN), spanColors(getOptionColorfulName("50ETF沽3月3000")));
    }

    static List<Integer> spanColors(SpannableString span) {
        List<Integer> colors = new ArrayList<>();
        // Collects only ForegroundColorSpan instances over the whole text, in the order getSpans
        // returns them.
        for (ForegroundColorSpan s : span.getSpans(0, span.length(), ForegroundColorSpan.class)) {
            colors.add(s.getForegroundColor());
        }
        return colors;
    }

    @Test
    public void showsFieldsAsText() {
        PbStockRecord s = stock(1000, 0, 100000, 105000);
        s.ExchContractID = "X600000";
        PbHQRecord hq = s.HQRecord;
        hq.volume = 60000;
        hq.amount = 250000000;
        hq.Avg5Volume = 120000;
        // hhmmssmmm for 10:30:00.000, one hour after the 09:30 open.
        hq.nUpdateTime = 103000000;
        hq.buyVolume = new long[]{100, 100, 100, 0, 0};
        hq.sellVolume = new long[]{100, 0, 0, 0, 0};
        s.IndexRecord = new PbIndexRecord();
        s.IndexRecord.CalcNum = 10;
        s.IndexRecord.RaiseNum = 4;
        s.IndexRecord.DownNum = 3;
        assertEquals("10.00", getStringByFieldID(s, 1));
        assertEquals("10.50", getStringByFieldID(s, 5));
        // Volume 60000 over the unit of 100 is 600.
        assertEquals("600", getStringByFieldID(s, 6));
        assertEquals("2.50亿", getStringByFieldID(s, 7));
        assertEquals("600000", getStringByFieldID(s, 10));
        assertEquals("浦发银行", getStringByFieldID(s, 12));
        // 60000 after 60 of 240 minutes, against a five-day average of 120000.
        assertEquals("2.00", getStringByFieldID(s, 14));
        assertEquals("+5.00%", getStringByFieldID(s, 24));
        assertEquals("+0.50", getStringByFieldID(s, 32));
        // (300 - 100) / (300 + 100) = 50.00%, from the summed buy and sell depth.
        assertEquals("50.00%", getStringByFieldID(s, 40));
        assertEquals("2", getStringByFieldID(s, 41));
        assertEquals("3", getStringByFieldID(s, 43));

        PbStockBaseInfoRecord base = new PbStockBaseInfoRecord();
        base.FlowCapital = 100000;
        base.ForecastAvgProfit = 0.5;
        hq.volume = 5000000;
        // These three cases read the base-info record, passed as the fourth argument; the third
        // argument is null.
        assertEquals("0.50%", getStringByFieldIDAllMarket(s, 15, null, base));
        // Last price 10.50 over forecast profit 0.5 is 21.00.
        assertEquals("21.00", getStringByFieldIDAllMarket(s, 16, null, base));
        assertEquals("10.00亿", getStringByFieldIDAllMarket(s, 80, null, base));

        PbStockBaseInfoExRecord ex = new PbStockBaseInfoExRecord();
        ex.NoProfit = 'Y';
        ex.LendFundFlag = 'T';
        ex.LendStockFlag = 'T';
        ex.SCFlag = 'T';
        assertEquals("是", getStringExByFieldID(s, ex, 501));
        assertEquals("R", getStringExByFieldID(s, ex, 505));
        assertEquals("K", getStringExByFieldID(s, ex, 506));
        // With no extended record the two IDs fall back differently: "--" for 501, an empty string
        // for 505.
        assertEquals("--", getStringExByFieldID(s, null, 501));
        assertEquals("", getStringExByFieldID(s, null, 505));

        // A futures contract shows its exchange code.
        PbStockRecord f = stock(2000, 0, 100000, 105000);
        f.ExchContractID = "cu2409";
        // For market 2000 field 10 gives ExchContractID, where the share above got ContractID.
        assertEquals("cu2409", getStringByFieldID(f, 10));
    }

    @Test
    public void takesTheBasePriceForChangeByInstrumentClass() {
        // Settings: futures (and futures options) use the last settlement, the rest the last close.
        PbStockRecord f = stock(2000, 0, 100000, 105000);
        f.HQRecord.nLastClear = 101000;
        // 101000 is nLastClear, not nLastClose, for market 2000, and it stays so after GroupFlag
        // switches to the option group.
        assertEquals(101000, getCustomZDPrice(f));
        f.GroupFlag = PbDataTools.GROUP_OPTION;
        assertEquals(101000, getCustomZDPrice(f));
        PbStockRecord s = stock(1000, 0, 100000, 105000);
        s.HQRecord.nLastClear = 99000;
        // The share ignores its nLastClear and uses the last close, 100000.
        assertEquals(100000, getCustomZDPrice(s));

        PbKLineRecord bar = new PbKLineRecord();
        bar.close = 98000;
        bar.clearPrice = 97000;
        // The same split applies to K-line bars: clearPrice for the futures record, close for the
        // share; the third argument is null here.
        assertEquals(97000, getCustomZDComparePriceForKLine(f, bar, null));
        assertEquals(98000, getCustomZDComparePriceForKLine(s, bar, null));

        PbTrendRecord trend = new PbTrendRecord();
        trend.lastClose = 96000;
        trend.lastClear = 95000;
        // And to trend records: lastClear for the futures record, lastClose for the share.
        assertEquals(95000, getCustomZDComparePriceForTrend(f, trend));
        assertEquals(96000, getCustomZDComparePriceForTrend(s, trend));
    }

    @Test
    public void analysesACallOption() {
        // Textbook Black-Scholes: S = K = 100, sigma 0.2, r 0.05, T 1: call 10.4506, delta 0.6368,
        // gamma 0.01876, theta -6.414 a year, rho 53.2325, vega 37.524.
        PbStockRecord o = option(0, 100f);
        PbStockRecord u = underlying();
        // 100 / 10.4506 = 9.569, shown as 9.57; 9.57 times the 0.6368 below is 6.09 for ID 301.
        assertEquals("9.57", getStringByFieldID(o, 300, u));
        assertEquals("6.09", getStringByFieldID(o, 301, u));
        assertEquals("-", getStringByFieldID(o, 302, u));
        assertEquals("10.4506", getStringByFieldID(o, 303, u));
        assertEquals("10.45", getStringByFieldID(o, 304, u));
        assertEquals("100.00", getStringByFieldID(o, 307, u));
        // Ends above 110.4506: N(d2) with d2 = (ln(100 / 110.4506) + 0.03) / 0.2.
        assertEquals("36.43", getStringByFieldID(o, 312, u));
        assertEquals("0.6368", getStringByFieldID(o, 314, u));
        assertEquals("0.0188", getStringByFieldID(o, 315, u));
        // The yearly -6.414 over 365 days is -0.01757, shown as -0.0176.
        assertEquals("-0.0176", getStringByFieldID(o, 316, u));
        assertEquals("53.2325", getStringByFieldID(o, 317, u));
        // 37.524 divided by 100 is 0.3752.
        assertEquals("0.3752", getStringByFieldID(o, 318, u));
        assertEquals("10.4506", getStringByFieldID(o, 319, u));
        // 20.00% matches the 0.2 HisVolatility set in option().
        assertEquals("20.00%", getStringByFieldID(o, 320, u));
        assertEquals("20.00%", getStringByFieldID(o, 3201, u));

        // Without the underlying passed in, it is looked up in the quote cache.
        PbHQDataManager.getInstance().getHQData_Other().setData(u);
        assertEquals("0.6368", getStringByFieldID(o, 314));

        assertEquals(10.4506f, getYJL(10.4506f, o, u), 1e-4);
        PbStockRecord itm = option(0, 90f);
        // Strike 90 against an underlying at 100: 100 / 90 - 1 = 11.11%.
        assertEquals(11.11f, getXZD(itm, u), 0.01);
        assertTrue(isRealValueOPtion(itm, u));
        // The at-the-money option is not treated as in the money, while the strike-90 call is.
        assertFalse(isRealValueOPtion(o, u));
    }

    @Test
    public void listsProfitPointsWithTheirProbabilities() {
        PbStockRecord o = option(0, 100f);
        PbStockRecord u = underlying();
        PbProfitRecord total = new PbProfitRecord();
        // The list is expected to run from 50% to 150% of the underlying in eleven steps of 10%,
        // filling total as a side effect.
        ArrayList<PbProfitRecord> list = getProfitRecordList(1f, o, u, total);
        assertEquals(11, list.size());
        // Point 10 at 150% of the underlying: P(145 < S_T < 155) with d2 = (ln(100 / x) + 0.03) / 0.2.
        PbProfitRecord last = list.get(10);
        assertEquals(150f, last.price, 1e-3);
        assertEquals(0.02322, last.rate, 1e-4);
        // Break-even is strike plus premium, 110.4506; the return is the gain over the premium,
        // and sy multiplies the gain by the StrikeUnit of 10000.
        assertEquals((150 - 110.4506) / 10.4506, last.syl, 1e-4);
        assertEquals((150 - 110.4506) * 10000, last.sy, 1);
        // At the underlying's price the buyer loses the premium, -100%.
        assertEquals(-1, list.get(5).syl, 1e-6);
        // Point 5 is the underlying's own price, 100; 0.19523 is the chance the price ends between
        // 95 and 105.
        assertEquals(0.19523, list.get(5).rate, 1e-4);

        // The nCount form gives the same eleven points.
        PbProfitRecord total11 = new PbProfitRecord();
        ArrayList<PbProfitRecord> list11 = getProfitRecordList(1f, o, u, total11, 11);
        for (int i = 0; i < 11; i++) {
            assertEquals(list.get(i).price, list11.get(i).price, 0);
            assertEquals(list.get(i).rate, list11.get(i).rate, 0);
        }
        // The totals are compared with tolerances, because the two forms may add their eleven
        // terms in a different order.
        assertEquals(total.rate, total11.rate, 1e-7);
        assertEquals(total.sy, total11.sy, 1e-3);
        assertEquals(total.syl, total11.syl, 1e-7);
    }

    @Test
    public void countsDatesAndTradingTime() {
        // 365 days is exactly one year, and a same-day range counts as one day, 1/365.
        assertEquals(1.0, getYearsDruationFromToday(inDays(365)), 1e-12);
        assertEquals(1 / 365.0, getYearDurationFromTwoDays(20240101, 20240101), 1e-12);
        assertEquals("2024-06-05", formatDate("20240605"));
        assertEquals("2024-6-5", formatDateFromINT(20240605));
        assertEquals("09:30", formatTime("93000"));
        // Times are hhmm, so 09:30 to 10:15 is 45 minutes, not 1015 - 930.
        assertEquals(45, getMinutes(930, 1015));
        PbStockRecord s = stock(1000, 0, 0, 0);
        assertEquals(240, getWorkTime(s));
        assertEquals(30, getMinutesFromStart(100000, s));
        // One second past 10:00 rounds up to the next minute, 31.
        assertEquals(31, getMinutesFromStart(100001, s));
        // Noon falls in the lunch break and is counted as the morning close, 120 minutes.
        assertEquals(120, getMinutesFromStart(120000, s)); // nearer the morning's end
        assertEquals(0, getMinutesFromStart(93000, s));
        // After the last session the count is capped at the 240-minute trading day.
        assertEquals(240, getMinutesFromStart(160000, s));
        // A night session past midnight: 01:00 is 2500.
        s.TradeFields = 1;
        s.Start = new int[]{2100};
        s.End = new int[]{2630};
        // 01:00:00 is taken as 2500 on the session clock, 240 minutes after the 21:00 start.
        assertEquals(240, getMinutesFromStart(10000, s));

        String today = String.valueOf(inDays(0));
        assertTrue(isTradeDateTime(today, "0000", "2400"));
        assertFalse(isTradeDateTime(String.valueOf(inDays(-1)), "0000", "2359"));
        // Empty date and time strings give false rather than an exception.
        assertFalse(isTradeDateTime("", "", ""));
    }

    /** An option whose reference price is given, in a 0.0001 tick. */
    static PbStockRecord fuseOption(int ref, int last) {
        // Last close 0 leaves nVRefPrice as the only base for the fuse band.
        PbStockRecord o = stock(9000, 0, 0, last);
        o.PriceDecimal = 4;
        o.HQRecord.nVRefPrice = ref;
        return o;
    }

    @Test
    public void checksOptionPricesAgainstFuseAndDirectionLimits() {
        // Reference 0.0100: band max(0.0050, 10 ticks of 0.0001) = 0.0050.
        PbStockRecord o = fuseOption(100, 500);
        // Max 0.0100 + 0.0050; this form drops the trailing zero, while the four-argument form
        // below keeps four decimals.
        assertEquals("0.015", getMaxFusePrice(o, "0.0001"));
        assertEquals("0.005", getMinFusePrice(o, "0.0001", true));
        assertEquals("0.0150", getMaxFusePrice(o, "0.0001", 4, true));
        assertEquals("0.0100", getStringByFieldID(o, 34));
        // A buy ('0') is flagged at or above the upper band; a sell ('1') at or below the lower
        // band.
        assertTrue(checkFusePrice(o, "0.0150", "0.0001", '0'));
        assertFalse(checkFusePrice(o, "0.0149", "0.0001", '0'));
        assertTrue(checkFusePrice(o, "0.0050", "0.0001", '1'));
        assertFalse(checkFusePrice(o, "0.0051", "0.0001", '1'));
        // Reference 0.0010: ten ticks are wider than half; the minimum is floored at zero.
        PbStockRecord cheap = fuseOption(10, 10);
        // Ten ticks, 0.0010, beat half the reference, 0.0005, so the band is 0.0010: max 0.0020,
        // min 0.0010 - 0.0010 = 0.0000.
        assertEquals("0.0020", getMaxFusePrice(cheap, "0.0001"));
        assertEquals("0.0000", getMinFusePrice(cheap, "0.0001", true));
        // A zero reference gives the placeholder "-----".
        assertEquals("-----", getMaxFusePrice(fuseOption(0, 10), "0.0001"));

        // Direction: last 0.0500 times 8 for a buy, times 0.2 for a sell.
        assertTrue(checkPriceDir(o, "0.4001", '0'));
        // 0.0500 times 8 is 0.4000 exactly, which must be exceeded before a buy is flagged; the
        // sell check below needs a price under 0.0100.
        assertFalse(checkPriceDir(o, "0.4000", '0'));
        assertTrue(checkPriceDir(o, "0.0099", '1'));
        assertFalse(checkPriceDir(o, "0.0100", '1'));
    }

    @Test
    public void warnsOfOptionOrderPricesPastTheLimitsForTheSignedInAccount() {
        PbStockRecord o = fuseOption(100, 500);
        assertTrue(checkPriceLimit(o, "0.0150", '0'));
        assertFalse(checkPriceLimit(o, "0.0120", '0'));
        assertEquals(Arrays.asList("买入价格可能触发熔断，是否继续下单?"), getLimitPriceDialogCotent(o, "0.0150", '0'));
        // 0.0099 sells above the 0.0050 fuse floor but under the 0.0100 direction bound, so only
        // the low-price message appears.
        assertEquals(Arrays.asList("卖出价格过低，是否继续下单?"), getLimitPriceDialogCotent(o, "0.0099", '1'));
        assertTrue(getLimitPriceDialogCotent(o, "0.0120", '1').isEmpty());
    }

    @Test
    public void doesDecimalStringArithmeticAndTickSteps() {
        // A scale of -1 keeps every digit; with scale 2 the flag picks half-up rounding (3.31) or
        // truncation (3.30).
        assertEquals("3.305", add("1.10", "2.205", -1, false));
        assertEquals("3.31", add("1.10", "2.205", 2, true));
        assertEquals("3.30", add("1.10", "2.205", 2, false));
        assertEquals("0.75", subtract("1", "0.25", -1, false));
        assertEquals("2.3", multiply("1.5", "1.5", 1, true));
        assertEquals("2.2", multiply("1.5", "1.5", 1, false));
        assertEquals("0.25", divide("1", "4", -1, false));
        assertEquals("0.67", divide("2", "3", 2, true));
        assertEquals("0.66", divide("2", "3", 2, false));
        assertEquals("1", remainder("7", "3", 0));
        assertTrue(compare("2", "1.99"));
        // compare is true only when the first is strictly greater, numerically, so 1 and 1.00
        // count as equal.
        assertFalse(compare("1", "1.00"));
        assertFalse(compare("abc", "1"));
        assertEquals(-1, compareInt("0.5", "1"));
        assertEquals("1.001", getPriceByStep("1.000", 0.001f, true, 3));
        // 0.001 minus 0.002 is floored at 0.000 instead of going negative.
        assertEquals("0.000", getPriceByStep("0.001", 0.002f, false, 3));
        // A non-numeric price yields the step itself, 0.01.
        assertEquals("0.01", getPriceByStep("abc", 0.01f, true, 2));
        assertEquals(50, getHKPriceUnit(3000));
        assertEquals(0, getHKPriceUnit(100000000));
        // At 5000 a step up adds 100 but a step down subtracts 50, so the tick size depends on
        // direction at a tier edge.
        assertEquals(5100, getHKPriceByStep(5000, true));
        assertEquals(4950, getHKPriceByStep(5000, false));
        // 3020 lies off the 50 grid and steps up to the next grid point, 3050.
        assertEquals(3050, getHKPriceByStep(3020, true));
    }

    @Test
    public void listsTheQuoteFieldsToSubscribe() {
        // The input is a mutable ArrayList, in case the method changes the list it gets.
        String json = getHQSubscribeFieldNoArray(new ArrayList<>(Arrays.asList("5", "25", "99")));
        HashSet<String> ids = new HashSet<>();
        for (Object o : (JSONArray) JSONValue.parse(json)) {
            // Reads key "6" of each JSON object into a set, so order and duplicates in the result
            // do not affect the assertion.
            ids.add(((JSONObject) o).getAsString("6"));
        }
        assertEquals(new HashSet<>(Arrays.asList("29", "23", "24", "30", "31", "27", "28")), ids);
    }

    @Test
    public void namesOrderStatuses() {
        assertEquals("已成", getWtztName("3"));
        assertEquals("废单", getWtztName("e"));
        assertEquals("", getWtztName("z"));
        JSONObject row = new JSONObject();
        row.put("157", "撤单中");
        // Key "157" of the row overrides the name for status "0"; with a null row the plain name
        // is used.
        assertEquals("撤单中", getWtztName("0", row));
        assertEquals("未报", getWtztName("0", null));
        // For status "4" the row's text is ignored.
        assertEquals("已撤", getWtztName("4", row));
        assertEquals("", getWtztName("z", row));
    }

    @Test
    public void tellsChartViewTypesApart() {
        assertTrue(isViewTypeSameKine(VIEW_KLINE_DAY, VIEW_KLINE_WEEK));
        assertTrue(isViewTypeSameKine(VIEW_TRENDLINE, VIEW_TRENDLINE5));
        assertFalse(isViewTypeSameKine(VIEW_TRENDLINE, VIEW_KLINE_DAY));
        assertFalse(isKLineViewType(VIEW_GAINLOSSVIEW));
        assertTrue(isDerivedKLineType(VIEW_KLINE_WEEK));
        assertFalse(isDerivedKLineType(VIEW_KLINE_60M));
    }

    static class ThemedView extends View implements PbOnThemeChangedListener {
        int changes;

        ThemedView(Context c) {
            super(c);
        }

        @Override
        public void onThemeChanged() {
            // Counts calls so the test can check the listener is notified exactly once.
            changes++;
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void convertsDipAndHelpsWithViews() {
        Context ctx = RuntimeEnvironment.getApplication();
        // xhdpi has density 2: 10 dip is 20 px, and 25 px is 12.5 dip, rounded to 13.
        assertEquals(20, dip2px(ctx, 10));
        assertEquals(13, px2dip(ctx, 25));
        assertEquals(2f, getScreenSize(ctx).density, 0);
        // Reads the activities declared in the manifest of the test application.
        assertTrue(getActivities(ctx).contains("com.galrero.pbmobile.trade.PbZQTradeActivity"));
        assertNull(getBitmapFromFile(ctx, "no-such-icon.png"));

        FrameLayout outer = new FrameLayout(ctx);
        FrameLayout inner = new FrameLayout(ctx);
        ThemedView themed = new ThemedView(ctx);
        inner.addView(themed);
        outer.addView(inner);
        traversalViewTheme(outer);
        // The listener sits two containers deep, so the traversal is expected to recurse through
        // nested groups.
        assertEquals(1, themed.changes);

        View panel = new View(ctx);
        setColoView(1f, 2f, panel, true);
        // Compares the background fill with the theme colour c_4_9 looked up through
        // PbThemeManager.
        assertEquals(PbThemeManager.getInstance().getColorById("c_4_9"), ((android.graphics.drawable.ColorDrawable) panel.getBackground()).getColor());

        assertEquals(5f, getDistanceOf2p(new PointF(0, 0), new PointF(3, 4)), 1e-6);
        assertTrue(isIntersect(0, 0, 2, 2, 0, 2, 2, 0));
        // Two parallel diagonal segments a unit apart do not meet.
        assertFalse(isIntersect(0, 0, 1, 1, 0, 1, 1, 2));
        PointF x = getIntersectPoint(0, 0, 2, 2, 0, 2, 2, 0);
        assertEquals(1f, x.x, 1e-6);
        assertEquals(1f, x.y, 1e-6);
        // 7 is halfway between 10 and 4, not the plain mean 3 of 10 and -4.
        assertEquals(7, getAverage(10, -4));
        assertTrue(isNumeric("-12.5"));
        assertFalse(isNumeric("abc"));
    }
}
