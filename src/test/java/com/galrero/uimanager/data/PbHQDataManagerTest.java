/*
 * Exercises the quote layer as the app wires it. The quote service is looked up from the platform
 * controller by module name, and requests go through it. Replies come back as Messages to the
 * handler installed on PbJYDataManager. Each test idles the main looper so queued replies are
 * delivered, then searches the copies in received by kind, request number and function. The tests
 * cover name-table lookups, search codes, subscription pushes that fill the quote cache, and
 * parsing a trend reply into per-minute records.
 */
package com.galrero.uimanager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.PbNameTableItem;
import com.galrero.platform.PbPlatMainController;

import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quote data through the registered stand-in quote server and PbJYDataManager's delivery. */
@RunWith(RobolectricTestRunner.class)
public class PbHQDataManagerTest {
    private final PbHQDataManager hq = PbHQDataManager.getInstance();
    /**
     * Holds copies from Message.obtain(msg), because the looper recycles each delivered message
     * after handleMessage returns.
     */
    private final List<Message> received = new ArrayList<>();
    private PbHQService service;

    @Before
    public void listen() {
        // Runs on the main looper, so no reply reaches received until that looper is idled.
        PbJYDataManager.getInstance().setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        });
        PbModuleObject module = new PbModuleObject();
        // queryModule fills module.mModuleObj with the object registered as PbModuleHQ.
        PbPlatMainController.getInstance().queryModule("PbModuleHQ", 0, module);
        service = (PbHQService) module.mModuleObj;
    }

    private JSONObject trendReply(short market, String code) {
        // The returned request number is what ties the reply to this call.
        int no = service.HQQueryTrend(802101, 802101, market, code, "{\"4\":0,\"5\":0,\"6\":0,\"7\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        for (Message m : received) {
            // Kind 1000, function 11 and the same request number pick the trend reply out of other
            // traffic; the first match wins.
            if (m.what == 1000 && m.getData().getInt("requestNO") == no && m.getData().getInt("functionNO") == 11) {
                return (JSONObject) m.getData().getSerializable("jData");
            }
        }
        throw new AssertionError("no trend reply");
    }

    @Test
    public void nameTablesServeItemsSearchCodesAndTheTradeDate() {
        PbNameTableItem item = new PbNameTableItem();
        // getItemData fills item and returns true only when the code is in that market's table.
        // 204001 is in 1000, 600000 is not in 1001, and market 1234 has no table, so it gives
        // null.
        assertTrue(hq.getNameTable((short) 1000).getItemData(item, (short) 1000, "204001"));
        assertEquals("GC001", item.ContractName);
        assertEquals(100, item.VolUnit);
        assertEquals(3, item.PriceDecimal);
        assertFalse(hq.getNameTable((short) 1001).getItemData(item, (short) 1001, "600000"));
        assertNull(hq.getNameTable((short) 1234));
        // A known market's date is eight digits starting with 20; an unknown market gives ""
        // rather than null.
        assertTrue(hq.getMarketInfo().getMarketTradeDate(1000).matches("20\\d{6}"));
        assertEquals("", hq.getMarketInfo().getMarketTradeDate(1234));
        // Looking up by trade market name finds 000858 under SZSE-A, but 600000 there gives null.
        assertEquals("五粮液", PbTradeData.GetNameTableItemFromTradeMarketAndCode("SZSE-A", "000858").ContractName);
        assertNull(PbTradeData.GetNameTableItemFromTradeMarketAndCode("SZSE-A", "600000"));

        List<String> codes = new ArrayList<>();
        // Each entry is joined as market:code:jianpin so presence can be checked as text. Login
        // type 0 lacks 10007890, which comes first under type 6.
        for (PbStockSearchDataItem s : PbGlobalData.getInstance().getSearchCodeArrayByLoginType("0")) {
            codes.add(s.market + ":" + s.code + ":" + s.jianpin);
        }
        assertTrue(codes.contains("1001:000001:PAYH"));
        assertTrue(codes.contains("1000:204001:GC001"));
        assertFalse(codes.toString().contains("10007890"));
        assertEquals("10007890", PbGlobalData.getInstance().getSearchCodeArrayByLoginType("6").get(0).code);
        assertEquals(5, PbSelfStockManager.getInstance().getSelfStockList().size());
    }

    @Test
    public void subscribedQuotesArePushedIntoTheCache() {
        // One request subscribes three codes: 600000 and 999999 on 1000, and 10007890 on 9000.
        service.HQSubscribe(802101, 802101, 0, "{\"1\":[{\"2\":\"1000\",\"3\":\"600000\"},{\"2\":\"9000\",\"3\":\"10007890\"},{\"2\":\"1000\",\"3\":\"999999\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        // The last push: trade replies (such as the start's eligibility flow) may come between.
        Message push = received.stream().filter(m -> m.what == 1002).reduce((a, b) -> b).orElseThrow(AssertionError::new);
        assertEquals(90000, push.getData().getInt("moduleId"));

        PbStockRecord stock = new PbStockRecord();
        // Prices are integers scaled by 10000: 103200 is 10.32 and nUpperLimit 112200 is 11.22.
        // buyPrice[4] is the fifth bid level and sellPrice[0] the first ask.
        assertTrue(hq.getHQData_Other().getData(stock, (short) 1000, "600000", false));
        assertEquals("浦发银行", stock.ContractName);
        assertEquals(103200, stock.HQRecord.nLastPrice);
        assertEquals(112200, stock.HQRecord.nUpperLimit);
        assertEquals(102800, stock.HQRecord.buyPrice[4]);
        assertEquals(103300, stock.HQRecord.sellPrice[0]);
        assertEquals(1200, stock.HQRecord.buyVolume[0]);
        assertTrue(stock.HQRecord.bNewUpdated);

        PbStockRecord option = new PbStockRecord();
        // For the option the cache also fills OptionRecord with the underlying code, strike unit
        // and a float strike.
        assertTrue(hq.getHQData_Other().getData(option, (short) 9000, "10007890", false));
        assertEquals("510050", option.OptionRecord.StockCode);
        assertEquals(10000, option.OptionRecord.StrikeUnit);
        assertEquals(2.75f, option.OptionRecord.StrikePrice, 1e-6);
        // 999999 got no quote in the push, so getData returns false.
        assertFalse(hq.getHQData_Other().getData(new PbStockRecord(), (short) 1000, "999999", false));
    }

    @Test
    public void trendRunsFromTheOpenToTheLatestPriceEachMinute() {
        PbStockRecord record = new PbStockRecord();
        record.PriceRate = 1000;
        ArrayList<PbTrendRecord> trend = hq.parseHQTrendData(trendReply((short) 1000, "600000"), record);
        // There are 241 points. From 930 to 1130 there are 121 points (indices 0 to 120), and from
        // 1301 to 1500 there are 120 (indices 121 to 240). Times are hhmm integers.
        assertEquals(241, trend.size());
        assertEquals(930, trend.get(0).time);
        assertEquals(1301, trend.get(121).time);
        assertEquals(1500, trend.get(240).time);
        assertEquals(10250, trend.get(0).now);
        assertEquals(10410, trend.get(80).now);
        assertEquals(10320, trend.get(240).now);
        assertEquals(10200, trend.get(240).lastClose);
        // With no trend for the code, the parser returns null rather than an empty list.
        assertNull(hq.parseHQTrendData(trendReply((short) 1000, "999999"), record));
    }
}
