/*
 * Two tests on PbAlertDialog's builder. The first shows that the positive button dismisses the
 * dialog before its listener runs, and that the negative button stays hidden when none is set. The
 * second shows that setOptionInfo adds one row per non-empty order field and rebuilds the rows on
 * a second call. It also shows that clear empties and hides the rows and hides the title. values
 * reads the value column of each row.
 */
package com.galrero.pbmobile.customui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PbAlertDialogTest {
    /**
     * A field initializer, so each test gets its own started Activity, because JUnit makes a new
     * instance per test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void buttonDismissesTheDialogThenRunsItsListener() {
        // The listener records isShowing at the moment it runs; a recorded false proves the
        // dismiss came first.
        List<Boolean> showingWhenRun = new ArrayList<>();
        PbAlertDialog alert = new PbAlertDialog(activity).builder();
        alert.setMsg("在线时间超时，请重新登录").setCancelable(false)
                .setPositiveButton("确认", v -> showingWhenRun.add(alert.isShowing())).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a positive button was set, so the negative button must be GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_btn_neg).getVisibility());

        dialog.findViewById(R.id.alert_btn_pos).performClick();
        assertEquals(Arrays.asList(false), showingWhenRun);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void orderConfirmationListsTheProtectivePriceOnlyWhenGivenAndClearDropsOldContent() {
        PbAlertDialog alert = new PbAlertDialog(activity).builder();
        // The fourth argument is empty, so its row is left out: six arguments give five values.
        alert.setTitle("委托确认").setOptionInfo("浦发银行", "600000", "10.50", "", "100", "买入").show();
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.alert_rows);
        assertEquals(Arrays.asList("浦发银行", "600000", "10.50", "100", "买入"), values(rows));

        // Now the fourth argument is non-empty, so index 3 becomes "10.60" instead of "100"; had
        // rows been appended, index 3 would still read "100".
        alert.setOptionInfo("浦发银行", "600000", "市价", "10.60", "100", "买入");
        assertEquals("10.60", values(rows).get(3));

        alert.clear();
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(0, rows.getChildCount());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.alert_title).getVisibility());
    }

    private static List<String> values(LinearLayout rows) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row is a LinearLayout whose second child is the value TextView; a row of any
            // other shape throws ClassCastException here.
            values.add(((TextView) ((LinearLayout) rows.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return values;
    }
}
