/*
 * Pins PbViewTools' static helpers and some PbDataTools checks to hand-worked numbers: rounding,
 * decimal caps, the "----" marker for zero or missing values, unit switches, option pricing for
 * puts and futures options, theme colours and instrument classes. Records come from the stock,
 * option and underlying helpers of PbViewToolsTest. The risk-free rate is a static field, so it is
 * set to 0.05 before each test for textbook option values and set to 0.044 after.
 */
package com.galrero.uimanager.data.tools;

import static com.galrero.uimanager.data.tools.PbViewTools.*;
import static com.galrero.uimanager.data.tools.PbViewToolsTest.option;
import static com.galrero.uimanager.data.tools.PbViewToolsTest.stock;
import static com.galrero.uimanager.data.tools.PbViewToolsTest.underlying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.galrero.hqunit.PbNameTableItem;
import com.galrero.uimanager.data.PbKLineRecord;
import com.galrero.uimanager.data.PbProfitRecord;
import com.galrero.uimanager.data.PbStockBaseInfoRecord;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules PbViewTools' jobs rest on: rounding, zero and empty values, units, call and put, themes, instrument classes. */
@RunWith(RobolectricTestRunner.class)
public class PbViewToolsRulesTest {

    @Before
    public void textbookRate() {
        m_dRateWithoutRisk = 0.05;
    }

    @After
    public void restoreRate() {
        m_dRateWithoutRisk = 0.044;
    }

    @Test
    public void roundsHalfUpAndCapsDecimals() {
        // 150 / 10000 = 0.015, rounded half up to 0.02.
        assertEquals("0.02", getStringByPrice(150, 0, 2, 10000));
        assertEquals("1234.568", getStringByPrice(12345678, 0, 4, 10000)); // from 1e7 up three decimals at most
        assertEquals("12.35", getStringByPrice(123456, 0, -1, 10000));     // a negative decimal count keeps two
        assertEquals("-13", getStringByInt(-125000, 0, 10000, true));      // half away from zero
        // 150 / 100 = 1.5 gives 2, but -1.5 gives -1, so volumes round half up, unlike
        // getStringByInt's -12.5 to -13.
        assertEquals("2", getVolume(150, 0, 100, false));
        assertEquals("-1", getVolume(-150, 0, 100, false));
        // getStringByLongHu divides by 1000000: -1234567 gives -1.23, and 10500 is 0.0105, shown
        // as 0.01.
        assertEquals("-1.23", getStringByLongHu(-1234567));
        assertEquals("0.01", getStringByLongHu(10500));
        // round gives -1.01 for -1.005, and with a negative place count 2.5 becomes the whole
        // number 3.0.
        assertEquals(-1.01, round(-1.005, 2), 0);
        assertEquals(3.0, round(2.5, -1), 0);
        // getZDF(2, 3) is 2 / 3 in units of 1/10000: 6666.67 rounds to 6667. A zero divisor gives
        // 0.
        assertEquals(6667, getZDF(2, 3));
        // The rate is in hundredths of a percent, and positives get an explicit +.
        assertEquals("+12.34%", getRateLongHu(1234, true, true));
        assertEquals("-12.34%", getRateLongHu(-1234, true, true));
    }

    @Test
    public void showsZeroAndMissingValuesAsTheEmptyMarkerOrZero() {
        assertEquals("----", getStringByPrice(0, 0, 2, 10000));
        // getStringByInt's last flag picks 0.00 over the marker, and getStringByVolume's last flag
        // picks the marker. getStringByAmount prints 0 even with both flags set.
        assertEquals("----", getStringByInt(0, 2, 10000, false));
        assertEquals("0.00", getStringByInt(0, 2, 10000, true));
        assertEquals("----", getStringByVolume(0, 0, 1, 6, false, true));
        assertEquals("0", getStringByVolume(0, 0, 1, 6, false, false));
        assertEquals("0", getStringByAmount(0, 0, 1, 6, true, true));
        assertEquals("----", getVolume(0, 0, 100, false));
        assertEquals("0", getVolume(0, 0, 100, true));
        // The marker shows unless the last flag is set and the base is non-zero.
        assertEquals("----", getZDFString(0, 10000, 10000, true, true, false));
        assertEquals("----", getZDFString(0, 10000, 0, true, true, true));
        assertEquals("0.00%", getZDFString(0, 10000, 10000, true, true, true));
        assertEquals(0, getZDF(5, 0));
        assertEquals("----", getZHENFU(0, true));
        assertEquals("----", getHSL(1000, 0, true));
        assertEquals("----", getSYL(5, 0));
        assertEquals("----", getSYL(-3));
        assertEquals("----", getRate(0, true));
        assertEquals("0.00%", getRateLongHu(0, true, true));
        assertEquals("0.00", getStringByLongHu(0));

        // No trade yet: a matched auction price stands in, else the change is empty.
        PbStockRecord s = stock(1000, 0, 100000, 0);
        s.HQRecord.buyPrice[0] = 101000;
        s.HQRecord.sellPrice[0] = 101000;
        // Close 10.00 with bid and ask both 10.10 gives 0.10. Once the ask is 10.11, fields 17 and
        // 24 are empty.
        assertEquals("0.10", getStringByFieldID(s, 17));
        s.HQRecord.sellPrice[0] = 101100;
        assertEquals("----", getStringByFieldID(s, 17));
        assertEquals("----", getStringByFieldID(s, 24));
        s.HQRecord.dOpenInterest = s.HQRecord.dLastOpenInterest = 500;
        assertEquals("0", getStringByFieldID(s, 306));
        // Without an HQRecord, price field 5 gives the marker and 0f, and field 1 gives "".
        s.HQRecord = null;
        assertEquals("----", getStringByFieldID(s, 5));
        assertEquals("", getStringByFieldID(s, 1));
        assertEquals(0f, getFloatPriceByFieldID(s, 5), 0);
        assertEquals("----", getStringByFieldIDAllMarket(null, 5, null, null));
        // No underlying passed and none in the quote cache: the option fields built on it are empty.
        PbStockRecord noUnderlying = option(0, 100f);
        noUnderlying.OptionRecord.StockCode = "510300";
        for (int field : new int[]{300, 301, 302, 303, 309, 312}) {
            assertEquals("----", getStringByFieldID(noUnderlying, field));
        }

        PbProfitRecord total = new PbProfitRecord();
        total.sy = 7;
        // Even without an underlying the list has 11 points, the last with rate 0, and the total
        // passed in keeps sy 7.
        ArrayList<PbProfitRecord> list = getProfitRecordList(1f, option(0, 100f), null, total);
        assertEquals(11, list.size());
        assertEquals(0f, list.get(10).rate, 0);
        assertEquals(7, total.sy, 0);
    }

    @Test
    public void switchesUnitsAtTheirThresholds() {
        assertEquals("9999", getStringByVolume(9999, 0, 1, 6, false, true));
        assertEquals("1.00万", getStringByVolume(10000, 0, 1, 6, false, true));
        assertEquals("1.50万亿", getStringByVolume(1500000000000L, 0, 1, 6, false, true));
        // Width: a minus sign takes one place, and one place to spare gives a whole number.
        assertEquals("-12.3万", getStringByVolume(-123456, 0, 1, 6, false, true));
        assertEquals("12万", getStringByVolume(123456, 0, 1, 4, false, true));
        assertEquals("99", getStringByGu(9900, 0, 100, 6, false));
        assertEquals("1.00万", getStringByGu(10000, 0, 100, 6, false));
        assertEquals("9999", getStringByVolume(9999, 3, 1, 6, false, true));
        assertEquals("12K", getStringByVolume(12345, 3, 1, 6, false, true));
        assertEquals("123.5M", getStringByVolume(123456789, 3, 1, 4, false, true));
        assertEquals("2.50B", getStringByVolume(2500000000L, 3, 1, 6, false, true));
    }

    @Test
    public void pricesPutsAgainstCallsAndFuturesOptions() {
        // Textbook put at S = K = 100, sigma 0.2, r 0.05, T 1: 5.5735, delta -0.3632, theta -1.658 a year.
        PbStockRecord put = option(1, 100f);
        // 55735 / 10000 = 5.5735. Field 320 recovers sigma as 20.00%, and 319 returns the price
        // itself.
        put.HQRecord.nLastPrice = 55735;
        PbStockRecord u = underlying();
        assertEquals("-0.3632", getStringByFieldID(put, 314, u));
        // Theta per day: -1.658 / 365 = -0.0045.
        assertEquals("-0.0045", getStringByFieldID(put, 316, u));
        assertEquals("5.5735", getStringByFieldID(put, 319, u));
        assertEquals("20.00%", getStringByFieldID(put, 320, u));
        assertEquals("5.57", getStringByFieldID(put, 304, u));
        // Ends below 100 - 5.5735.
        assertEquals("33.11", getStringByFieldID(put, 312, u));

        PbStockRecord itmPut = option(1, 110f);
        // Struck at 110 with the underlying at 100, the put is worth 10 on exercise. Struck at 90
        // it has no such value.
        assertEquals("10.0000", getStringByFieldID(itmPut, 302, u));
        assertEquals("10.00", getStringByFieldID(itmPut, 309, u));
        assertEquals(10f, getXZD(itmPut, u), 1e-4);
        assertTrue(isRealValueOPtion(itmPut, u));
        assertFalse(isRealValueOPtion(option(1, 90f), u));

        // Profit: a put gains as the underlying falls, and loses at most its premium.
        ArrayList<PbProfitRecord> list = getProfitRecordList(1f, put, u, new PbProfitRecord());
        // The first point is the underlying at 50: (100 - 50 - 5.5735) / 5.5735. The last point
        // loses the whole premium.
        assertEquals((100 - 5.5735 - 50) / 5.5735, list.get(0).syl, 1e-4);
        assertEquals(-1, list.get(10).syl, 1e-6);

        // Black-76 on a futures exchange: F = K = 100 gives 7.5771 and delta 0.5135.
        PbStockRecord futuresOption = option(0, 100f);
        // Market 2000 together with GROUP_OPTION selects the futures model.
        futuresOption.MarketID = 2000;
        futuresOption.GroupFlag = PbDataTools.GROUP_OPTION;
        assertEquals("7.5771", getStringByFieldID(futuresOption, 319, u));
        assertEquals("0.5135", getStringByFieldID(futuresOption, 314, u));
    }

    @Test
    public void coloursFollowTheTheme() {
        PbStockRecord s = stock(1000, 0, 100000, 105000);
        assertEquals(0xFFE53935, getColor(1));
        assertEquals(0xFF222222, getColorByFieldID(s, 999));
        // getColor and field 999's colour both change with the theme set here.
        PbThemeManager.getInstance().setCurrentThemeId(PbThemeManager.THEME_BLACK);
        assertEquals(0xFFFF5247, getColor(1));
        assertEquals(0xFF2DBE60, getColor(-1));
        assertEquals(0xFF777777, getColor(0, 1));
        assertEquals(0xFFE6E6E6, getColorByFieldID(s, 999));
        // Fixed colours stay in either theme.
        assertEquals(Color.rgb(0, 0x49, 0xa4), getTradeColor(0, 1));
        assertEquals(Color.rgb(0xec, 0xed, 0xef), getColorWhite(1, 1));
        assertEquals(Color.parseColor("#f75f5f"), getPopColor(2, 1));
    }

    @Test
    public void classifiesInstrumentsForBasePricesAndFields() {
        // A zero close falls back to the settlement, a futures' zero settlement to the close.
        PbStockRecord s = stock(1000, 0, 0, 105000);
        s.HQRecord.nLastClear = 99000;
        // Close 0 on market 1000 uses the 99000 settlement. On 2000 the close 100000 is used, and
        // null gives 0.
        assertEquals(99000, getCustomZDPrice(s));
        PbStockRecord f = stock(2000, 0, 100000, 105000);
        assertEquals(100000, getCustomZDPrice(f));
        f.HQRecord.nLastClear = 101000;
        assertEquals(0, getCustomZDPrice(null));
        // Before a trade the last price is the base: the settlement for an option, the close for a share.
        PbStockRecord o = stock(9000, 0, 100000, 0);
        o.HQRecord.nLastClear = 101000;
        assertEquals(10.1f, getPriceByFieldNo(5, o), 1e-6);
        o.MarketID = o.HQRecord.MarketID = 1000;
        assertEquals(10.0f, getPriceByFieldNo(5, o), 1e-6);
        PbKLineRecord bar = new PbKLineRecord();
        bar.clearPrice = 97000;
        // For a K-line bar the base is the bar's clearPrice, 97000. For the trend it is f's
        // settlement 101000, set above.
        assertEquals(97000, getCustomZDComparePriceForKLine(stock(1000, 0, 100000, 0), bar, null));
        assertEquals(101000, getCustomZDComparePriceForTrend(f, null));

        // An index: no PE, no five-minute rise, its own code.
        PbStockRecord index = stock(1000, PbDataTools.GROUP_INDEX, 100000, 105000);
        // Field 10 shows 600000 rather than ExchContractID, and fields 16 and 27 are empty.
        index.ExchContractID = "X000001";
        assertEquals("----", getStringByFieldIDAllMarket(index, 16, null, new PbStockBaseInfoRecord()));
        assertEquals("----", getStringByFieldID(index, 27));
        assertEquals("600000", getStringByFieldID(index, 10));

        // The securities page lists securities but not indexes; reverse repos go their own way.
        assertTrue(PbDataTools.isStockZQ((short) 1001, PbDataTools.GROUP_BOND));
        assertFalse(PbDataTools.isStockZQ((short) 1000, PbDataTools.GROUP_INDEX));
        assertFalse(PbDataTools.isStockZQ((short) 9000, PbDataTools.GROUP_STOCK));
        assertTrue(PbDataTools.isSHBondsReverseRepo((short) 1000, PbDataTools.GROUP_BOND, "204001"));
        assertFalse(PbDataTools.isSHBondsReverseRepo((short) 1000, PbDataTools.GROUP_BOND, "019547"));
        // GROUP_REPO on 1001 counts for isBondsBackReverse, while the plain bond 019547 on 1000
        // does not.
        PbNameTableItem repo = new PbNameTableItem();
        repo.MarketID = 1001;
        repo.GroupFlag = PbDataTools.GROUP_REPO;
        assertTrue(PbDataTools.isBondsBackReverse(repo));
        repo.MarketID = 1000;
        repo.ContractID = "019547";
        repo.GroupFlag = PbDataTools.GROUP_BOND;
        assertFalse(PbDataTools.isBondsBackReverse(repo));
    }
}
