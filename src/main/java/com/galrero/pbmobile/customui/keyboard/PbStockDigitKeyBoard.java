package com.galrero.pbmobile.customui.keyboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.galrero.pbmobile.R;

/**
 * The code keyboard's digits: 0–9, the prefixes 600, 601, 000, 002 and 300, back, clear, ABC (to
 * the letters) and confirm. Back deletes the last character itself; every key then goes to the
 * page's listener.
 */
public class PbStockDigitKeyBoard extends PbKeyBoardBase {

    public PbStockDigitKeyBoard(Activity activity, View.OnClickListener listener, EditText editText) {
        super(activity, R.layout.pb_stock_digit_keyboard, listener, editText);
    }

    @Override
    protected void onKey(View key) {
        if (key.getId() == R.id.btn_digit_back) {
            deleteLast();
        }
    }
}
