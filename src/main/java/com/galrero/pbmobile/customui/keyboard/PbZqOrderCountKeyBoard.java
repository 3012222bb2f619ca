package com.galrero.pbmobile.customui.keyboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.pbmobile.R;

/**
 * The order-quantity keyboard. Three tabs choose what its four preset keys stand for: 0 ratios of
 * the largest quantity (1/4, 1/3, 1/2, all), 1 fixed amounts of money, 2 fixed counts. A preset
 * key (btn_count_fix_0…3) carries its position 0–3 as an Integer tag, and only preset keys carry
 * one. Digits, back and clear edit the box; confirm closes the keyboard. Every key then goes to
 * the page's listener.
 */
public class PbZqOrderCountKeyBoard extends PbKeyBoardBase {
    private static final int[] TABS = {R.id.btn_count_type_ratio, R.id.btn_count_type_money, R.id.btn_count_type_count};
    private static final int[] PRESETS = {R.id.btn_count_fix_0, R.id.btn_count_fix_1, R.id.btn_count_fix_2, R.id.btn_count_fix_3};
    private static final int[] FIX_COUNTS = {100, 500, 1000, 5000};
    private static final int[] FIX_MONEY = {1, 2, 5, 10};

    private int mInputType;

    public PbZqOrderCountKeyBoard(Activity activity, View.OnClickListener listener, EditText editText) {
        super(activity, R.layout.pb_zq_order_count_keyboard, listener, editText);
        for (int i = 0; i < PRESETS.length; i++) {
            getContentView().findViewById(PRESETS[i]).setTag(i);
        }
        showInputType(0);
    }

    /** 0 ratio, 1 fixed money, 2 fixed count. */
    public int getCurrentInputType() {
        return mInputType;
    }

    public String getFixCountUnit() {
        return "股";
    }

    public int[] getFixCountList() {
        return FIX_COUNTS.clone();
    }

    public String getFixMoneyUnit() {
        return "万元";
    }

    public int[] getFixMoneyList() {
        return FIX_MONEY.clone();
    }

    @Override
    protected void onKey(View key) {
        int id = key.getId();
        for (int i = 0; i < TABS.length; i++) {
            if (id == TABS[i]) {
                showInputType(i);
                return;
            }
        }
        if (id == R.id.btn_count_back) {
            deleteLast();
        } else if (id == R.id.btn_count_clear) {
            setText("");
        } else if (id == R.id.btn_count_confirm) {
            dismiss();
        } else if (id == View.NO_ID) {
            String text = text();
            setText(("0".equals(text) ? "" : text) + ((TextView) key).getText());
        }
    }

    private void showInputType(int type) {
        mInputType = type;
        View root = getContentView();
        for (int i = 0; i < TABS.length; i++) {
            root.findViewById(TABS[i]).setSelected(i == type);
        }
        String[] ratios = {"1/4", "1/3", "1/2", mActivity.getString(R.string.IDS_KB_QuanBu)};
        for (int i = 0; i < PRESETS.length; i++) {
            String label = type == 0 ? ratios[i]
                    : type == 1 ? FIX_MONEY[i] + getFixMoneyUnit()
                    : FIX_COUNTS[i] + getFixCountUnit();
            ((TextView) root.findViewById(PRESETS[i])).setText(label);
        }
    }
}
