/*
 * Inflates the letter keyboard through PbKeyBoardBase and, when upperCase is set, walks the
 * inflated view tree once to turn the letter keys into capitals.
 */
package com.galrero.pbmobile.customui.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galrero.pbmobile.R;

/**
 * The code keyboard's letters a–z (capitals when upperCase), space, 123 (to the digits) and
 * confirm; every key goes to the page's listener.
 */
public class PbStockZMKeyBoard extends PbKeyBoardBase {

    public PbStockZMKeyBoard(Activity activity, View.OnClickListener listener, EditText editText, boolean upperCase) {
        super(activity, R.layout.pb_stock_zm_keyboard, listener, editText);
        if (upperCase) {
            toUpperCase(getContentView());
        }
    }

    private static void toUpperCase(View view) {
        // Recurses into every group so keys in nested rows are reached; a leaf changes only when
        // it is a button whose text is exactly one letter a–z, so "q" becomes "Q" while space, 123
        // and confirm keep their labels.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                toUpperCase(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof Button && ((Button) view).getText().toString().matches("[a-z]")) {
            Button key = (Button) view;
            key.setText(key.getText().toString().toUpperCase());
        }
    }
}
