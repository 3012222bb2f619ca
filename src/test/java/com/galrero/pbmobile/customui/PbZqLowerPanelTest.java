/*
 * Drives the order screen's lower panels on their own, each built on a Robolectric activity with a
 * handler that copies every message it gets into a list. Tests fill a panel through updateData or
 * clearView and read rows through the ListView adapter. They then tap rows or price levels, idle
 * the main looper so posted messages arrive, and check the last message's what, obj and arg1.
 */
package com.galrero.pbmobile.customui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbHQRecord;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order screen's lower panels: what a tap tells the page, and what the lists show. */
@RunWith(RobolectricTestRunner.class)
public class PbZqLowerPanelTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled only on the main looper, so it stays empty until lastMessage or an explicit idle runs
     * the queue.
     */
    private final List<Message> received = new ArrayList<>();
    private final PbHandler handler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Copied with Message.obtain because the looper recycles the delivered message once
            // handleMessage returns, which would wipe what, obj and arg1 before the test reads
            // them.
            received.add(Message.obtain(msg));
        }
    };

    private Message lastMessage() {
        // Runs queued work first. When nothing was received, the get below throws, so a tap that
        // sent no message fails the test here.
        shadowOf(Looper.getMainLooper()).idle();
        return received.get(received.size() - 1);
    }

    private static ListView list(View panel) {
        return panel.findViewById(R.id.pb_zq_list);
    }

    private static String cell(View panel, int row, int column) {
        ListView list = list(panel);
        // A fresh row view from the adapter with a null convertView, so the text read is what the
        // adapter builds for that position now.
        View view = list.getAdapter().getView(row, null, list);
        // Column index 0 to 3 picks one of these four ids; any other index throws.
        int[] ids = {R.id.pb_zq_col1, R.id.pb_zq_col2, R.id.pb_zq_col3, R.id.pb_zq_col4};
        return ((TextView) view.findViewById(ids[column])).getText().toString();
    }

    private Message tap(View panel, int row) {
        ListView list = list(panel);
        // The row number doubles as the item id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return lastMessage();
    }

    @Test
    public void tappedLevelSendsItsPriceAsMessage1() {
        PbZqTrendFiveView five = new PbZqTrendFiveView(activity, handler);
        PbStockRecord record = new PbStockRecord();
        record.PriceDecimal = 2;
        record.PriceRate = 10000;
        record.VolUnit = 100;
        record.HQRecord = new PbHQRecord();
        record.HQRecord.nLastClose = 102000;
        // With PriceRate 10000 and PriceDecimal 2, a price of 103100 shows as 103100 / 10000 =
        // 10.31. With VolUnit 100, a volume of 3400 shows as 34.
        record.HQRecord.buyPrice = new int[]{103200, 103100, 103000, 102900, 0};
        record.HQRecord.buyVolume = new long[]{1200, 3400, 800, 2600, 0};
        record.HQRecord.sellPrice = new int[]{103300, 103400, 103500, 103600, 103700};
        five.updateData(record);
        LinearLayout buy = five.findViewById(R.id.pb_five_buy);
        LinearLayout sell = five.findViewById(R.id.pb_five_sell);

        // Child 1 of the bid column is the second bid, 103100.
        buy.getChildAt(1).performClick();
        Message msg = lastMessage();
        assertEquals(1, msg.what);
        assertEquals("10.31", msg.obj);
        assertEquals("34", ((TextView) buy.getChildAt(1).findViewById(R.id.pb_five_volume)).getText().toString());
        // The asks stand fifth to first from the top.
        sell.getChildAt(4).performClick();
        assertEquals("10.33", lastMessage().obj);

        // A level without a price, and every level once cleared, sends nothing.
        int count = received.size();
        // The count is taken before these taps so any message they post would raise it. The fifth
        // bid has price 0 and posts nothing.
        buy.getChildAt(4).performClick();
        five.clearView();
        buy.getChildAt(0).performClick();
        // Idled by hand because lastMessage is not called here; it lets anything the taps posted
        // arrive before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, received.size());
        assertEquals("--", ((TextView) buy.getChildAt(0).findViewById(R.id.pb_five_price)).getText().toString());
    }

    @Test
    public void tappedOrderAndHoldingRowsSendTheirPosition() {
        PbJYDataManager jy = PbJYDataManager.getInstance();
        // Two buy orders go through the data manager singleton, differing only in code, quantity
        // and price.
        jy.Request_WT(-1, 1, 1, "SHSE-A", "600000", '0', '0', "100", "10.00", "", "", 0, '0', "1");
        jy.Request_WT(-1, 1, 1, "SHSE-A", "601318", '0', '0', "200", "48.00", "", "", 0, '0', "1");
        // Asks for the day's orders. The idle below lets the replies fill the trade data before
        // the panels read it.
        jy.Request_DRWT(-1, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        PbZqKCView orders = new PbZqKCView(activity, handler);
        orders.updateData();
        assertEquals(2, list(orders).getAdapter().getCount());
        // Row 1 is the second order, and column 1 holds its price over its quantity.
        assertEquals("48.00\n200", cell(orders, 1, 1));
        Message msg = tap(orders, 1);
        // Order rows send what 100000 and holding rows send 100003, each with the tapped position
        // in arg1.
        assertEquals(100000, msg.what);
        assertEquals(1, msg.arg1);

        PbZqCCView holdings = new PbZqCCView(activity, handler);
        // The holdings list is read from the same trade data; it has three rows, and row 2 is a
        // code ending in 000001.
        holdings.updateData(jy.getCurrentTradeData().GetHoldStock());
        assertEquals(3, list(holdings).getAdapter().getCount());
        assertTrue(cell(holdings, 2, 0).endsWith("000001"));
        msg = tap(holdings, 2);
        assertEquals(100003, msg.what);
        assertEquals(2, msg.arg1);
    }

    @Test
    public void marginListsShowTheRowsGiven() {
        // Rows are JSON objects keyed by numeric field ids. Both margin panels take the same
        // array.
        JSONArray rows = new JSONArray();
        for (String code : new String[]{"600000", "000001"}) {
            JSONObject row = new JSONObject();
            row.put("54", code.startsWith("6") ? "SHSE-A" : "SZSE-A");
            row.put("512", code);
            row.put("64", code.startsWith("6") ? "浦发银行" : "平安银行");
            row.put("135", "5000");
            row.put("137", "3000");
            rows.add(row);
        }
        PbZqFZView fz = new PbZqFZView(activity, handler);
        PbZqKYView ky = new PbZqKYView(activity, handler);
        fz.updateData(rows);
        ky.updateData(rows);
        for (View panel : new View[]{fz, ky}) {
            assertEquals(2, list(panel).getAdapter().getCount());
            assertEquals("平安银行\n000001", cell(panel, 1, 0));
            // The market value SZSE-A shows as 深A in column 1, and column 3 shows field 137.
            assertEquals("深A", cell(panel, 1, 1));
            assertEquals("3000", cell(panel, 1, 3));
        }
        // Called without an argument, the FZ panel keeps the two rows given before.
        fz.updateData();
        assertEquals(2, list(fz).getAdapter().getCount());
        assertEquals(100004, tap(fz, 1).what);
        // The KY panel sends what 100011 and the FZ panel 100004, with the position in arg1 as in
        // the other lists.
        assertEquals(100011, tap(ky, 0).what);
        assertEquals(0, lastMessage().arg1);

        // A null array leaves no rows and shows the empty view instead of the list.
        fz.updateData(null);
        assertEquals(0, list(fz).getAdapter().getCount());
        assertEquals(View.VISIBLE, fz.findViewById(R.id.pb_zq_list_empty).getVisibility());
    }
}
