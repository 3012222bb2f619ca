/*
 * Renders rows of PbZQTradeSearchAdapter through getView and reads back the code and name text
 * views, both in history mode and in search-result mode.
 */
package com.galrero.pbmobile.trade.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbStockSearchDataItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PbZQTradeSearchAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyRowsShowCodeAndNameBlankForNullAndTheLastRowClearsTheHistory() {
        // In history mode a null item renders a blank code and name, giving " ". The last row
        // shows the clear-history text in place of its item, even though that item is null here.
        PbZQTradeSearchAdapter adapter = new PbZQTradeSearchAdapter(context,
                new ArrayList<>(Arrays.asList(item("600000", "浦发银行"), null, item("000001", "平安银行"), null)), true);
        assertEquals("600000 浦发银行", row(adapter, 0));
        assertEquals(" ", row(adapter, 1));
        assertEquals("000001 平安银行", row(adapter, 2));
        assertEquals(context.getString(R.string.IDS_QingChuSouSuoJiLu) + " ", row(adapter, 3));
    }

    @Test
    public void searchResultsHaveNoClearRow() {
        PbZQTradeSearchAdapter adapter = new PbZQTradeSearchAdapter(context,
                new ArrayList<>(Arrays.asList(item("600000", "浦发银行"), item("600036", "招商银行"))), false);
        assertEquals("600036 招商银行", row(adapter, 1));
    }

    private static PbStockSearchDataItem item(String code, String name) {
        PbStockSearchDataItem item = new PbStockSearchDataItem();
        item.code = code;
        item.name = name;
        return item;
    }

    /**
     * Joins the code and name with one space. A plain FrameLayout serves as the parent for
     * inflation.
     */
    private String row(PbZQTradeSearchAdapter adapter, int position) {
        View row = adapter.getView(position, null, new FrameLayout(context));
        return ((TextView) row.findViewById(R.id.search_item_code)).getText() + " "
                + ((TextView) row.findViewById(R.id.search_item_name)).getText();
    }
}
