package com.galrero.pbmobile.trade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The stock order screen as a user drives it: the launcher hosts the real fragment, and the
 * stand-in trade and quote servers answer with the demo account signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PbZQTradeScreen {
    ActivityController<PbZQTradeActivity> controller;
    PbZQTradeActivity activity;
    PbZQTradeBuyFragment f;

    @Before
    public void noCodeChosen() {
        PbGlobalData.getInstance().setCurrentOption(null);
    }

    /** Closes the screen, which stops its timers. */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Starts the launcher (closing the one before), with a code when one is given, and waits for the servers' answers. */
    PbZQTradeBuyFragment start(int market, String code) {
        close();
        Intent intent = new Intent();
        if (code != null) {
            intent.putExtra("STOCK_MARKET", (short) market).putExtra("STOCK_CODE", code);
        }
        controller = Robolectric.buildActivity(PbZQTradeActivity.class, intent).setup();
        activity = controller.get();
        f = (PbZQTradeBuyFragment) activity.mCurrentFragment;
        settle();
        return f;
    }

    /** The screen's timers run on threads of their own; their requests are answered on the main looper. */
    static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        click(view(id));
    }

    static void click(View v) {
        v.performClick();
        settle();
    }

    static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** Types a quantity on the quantity keyboard, in place of the one in the box. */
    void typeAmount(String amount) {
        touch(view(R.id.pb_zq_amount));
        click(f.orderCountKeyBoard.getContentView().findViewById(R.id.btn_count_clear));
        type(f.orderCountKeyBoard.getContentView(), amount);
    }

    /** Types on a keyboard's unnamed keys (digits and the point) by their labels. */
    static void type(View keyboard, String keys) {
        for (char c : keys.toCharArray()) {
            click(key(keyboard, String.valueOf(c)));
        }
    }

    private static View key(View v, String label) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = key(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return v instanceof TextView && v.getId() == View.NO_ID && label.contentEquals(((TextView) v).getText()) ? v : null;
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** The lower tab's list on show (the flipper holds one page). */
    ListView tabList() {
        return ((ViewGroup) view(R.id.pb_zq_xd_flipper)).getChildAt(0).findViewById(R.id.pb_zq_list);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    static String dialogText(Dialog d) {
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        } else if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
    }

    static void confirm(Dialog d) {
        click(d.findViewById(R.id.alert_btn_pos));
    }

}
