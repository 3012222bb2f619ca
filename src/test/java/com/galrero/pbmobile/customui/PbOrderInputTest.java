/*
 * Drives PbQqSJPopWindow and the two order keyboards inside a plain Activity. The popup reports
 * back through a PbHandler that copies every message into received. The keyboards report back
 * through listeners that collect the clicked views. The popup's label arrays for each exchange are
 * checked against the mode arrays that index one full label table.
 */
package com.galrero.pbmobile.customui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order screen's price-type popup and keyboards. */
@RunWith(RobolectricTestRunner.class)
public class PbOrderInputTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Message> received = new ArrayList<>();
    private final PbHandler handler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // The message is copied because the looper recycles the original after handleMessage
            // returns, which would clear what and the data before the asserts run.
            received.add(Message.obtain(msg));
        }
    };

    /**
     * Reads the labels an adapter shows; the cast requires each item to be a String.
     */
    private static String[] labels(ListView list) {
        ListAdapter adapter = list.getAdapter();
        String[] out = new String[adapter.getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (String) adapter.getItem(i);
        }
        return out;
    }

    @Test
    public void choosingAPriceTypeSendsItsLabelAndCloses() {
        // Market 1001 is PbDataTools.MARKET_SZ.
        PbQqSJPopWindow pop = new PbQqSJPopWindow(activity, null, (short) 1001, handler);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        ListView list = pop.getContentView().findViewById(R.id.pb_sj_pop_list);
        // Acts as a tap on the fourth row: the view, position and id are all 3.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // Lets the message posted to the handler arrive before it is counted.
        shadowOf(Looper.getMainLooper()).idle();

        // One selection sends exactly one message, with what 100010 and the row's label under the
        // key "sjlx".
        assertEquals(1, received.size());
        assertEquals(100010, received.get(0).what);
        assertEquals("对手方最优", received.get(0).getData().getString("sjlx"));
        // The list keeps the chosen row checked, and the popup has dismissed itself.
        assertEquals(3, list.getCheckedItemPosition());
        assertFalse(pop.isShowing());
    }

    @Test
    public void shenzhenAndShanghaiHaveTheirOwnMarketOrderKinds() {
        // Built for 1000 and then switched with resetMarket on the same list, so the labels must
        // change in place.
        PbQqSJPopWindow pop = new PbQqSJPopWindow(activity, null, (short) 1000, handler);
        ListView list = pop.getContentView().findViewById(R.id.pb_sj_pop_list);
        assertArrayEquals(PbQqSJPopWindow.sKjbjTypesSHZQ, labels(list));
        pop.resetMarket((short) 1001);
        assertArrayEquals(PbQqSJPopWindow.sKjbjTypesSZZQ, labels(list));

        // The mode arrays are fixed by value: 0, 1 and 2 are shared, then Shanghai adds 20, 21,
        // 30, 31 and Shenzhen adds 15 to 19.
        assertArrayEquals(new int[]{0, 1, 2, 20, 21, 30, 31}, PbQqSJPopWindow.sKjbjModeSHZQ);
        assertArrayEquals(new int[]{0, 1, 2, 15, 16, 17, 18, 19}, PbQqSJPopWindow.sKjbjModeSZZQ);
        // Each label's mode gives the label back: the order screen reads labels by mode.
        for (int i = 0; i < PbQqSJPopWindow.sKjbjModeSHZQ.length; i++) {
            // Worked case: Shanghai index 3 has mode 20, so sKjbjTypesSHZQ[3] must equal
            // sKjbjTypesSH[20]. The Shenzhen loop indexes the same sKjbjTypesSH table.
            assertEquals(PbQqSJPopWindow.sKjbjTypesSHZQ[i], PbQqSJPopWindow.sKjbjTypesSH[PbQqSJPopWindow.sKjbjModeSHZQ[i]]);
        }
        for (int i = 0; i < PbQqSJPopWindow.sKjbjModeSZZQ.length; i++) {
            assertEquals(PbQqSJPopWindow.sKjbjTypesSZZQ[i], PbQqSJPopWindow.sKjbjTypesSH[PbQqSJPopWindow.sKjbjModeSZZQ[i]]);
        }
        // Two entries of the full table are pinned by text, so a shift that moves every array
        // together still fails.
        assertEquals("全额成交或撤销", PbQqSJPopWindow.sKjbjTypesSH[19]);
        assertEquals("最优五档即时成交剩余转限价", PbQqSJPopWindow.sKjbjTypesSH[21]);
    }

    @Test
    public void countKeyboardSwitchesInputTypesAndTagsItsPresets() {
        EditText amount = new EditText(activity);
        List<View> clicks = new ArrayList<>();
        PbZqOrderCountKeyBoard kb = new PbZqOrderCountKeyBoard(activity, clicks::add, amount);
        View root = kb.getContentView();
        TextView preset = root.findViewById(R.id.btn_count_fix_3);
        // The keyboard starts in input type 0, where preset 3 shows a fixed label.
        assertEquals(0, kb.getCurrentInputType());
        assertEquals("全部", preset.getText().toString());

        // Type 1 shows the fourth money amount followed by its unit; the length check keeps index
        // 3 in range.
        root.findViewById(R.id.btn_count_type_money).performClick();
        assertEquals(1, kb.getCurrentInputType());
        assertEquals(kb.getFixMoneyList()[3] + kb.getFixMoneyUnit(), preset.getText().toString());
        assertEquals("万元", kb.getFixMoneyUnit());
        assertTrue(kb.getFixMoneyList().length >= 4);

        // Type 2 shows the fourth count with its unit.
        root.findViewById(R.id.btn_count_type_count).performClick();
        assertEquals(2, kb.getCurrentInputType());
        assertEquals(kb.getFixCountList()[3] + kb.getFixCountUnit(), preset.getText().toString());
        assertTrue(kb.getFixCountList().length >= 4);

        // A preset click reaches the listener tagged with its index 3 and leaves the input type
        // unchanged.
        preset.performClick();
        assertEquals(3, clicks.get(clicks.size() - 1).getTag());
        assertEquals(2, kb.getCurrentInputType());
    }

    @Test
    public void digitKeysReachTheListenerAndBackDeletes() {
        EditText code = new EditText(activity);
        // Worked case: appending key texts to "6001" would give "6001760" at the end, so the final
        // "600" shows that the digit keys leave the field to the listener while back removes the
        // last character itself.
        code.setText("6001");
        List<View> clicks = new ArrayList<>();
        PbStockDigitKeyBoard kb = new PbStockDigitKeyBoard(activity, clicks::add, code);
        View root = kb.getContentView();

        root.findViewById(R.id.btn_digit_7).performClick();
        root.findViewById(R.id.btn_digit_600).performClick();
        root.findViewById(R.id.btn_digit_back).performClick();

        // Each key reaches the listener in press order, as the clicked view itself.
        assertEquals(R.id.btn_digit_7, clicks.get(0).getId());
        assertEquals("7", ((TextView) clicks.get(0)).getText().toString());
        assertEquals("600", ((Button) clicks.get(1)).getText().toString());
        assertEquals(R.id.btn_digit_back, clicks.get(2).getId());
        assertEquals("600", code.getText().toString());
    }
}
