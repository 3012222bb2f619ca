package com.galrero.pbmobile.customui.keyboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.pbmobile.R;

/**
 * The order-price keyboard: digits and the point type a price (a price-type label in the box is
 * replaced), back and clear edit it, confirm closes the keyboard, and the 超一 key
 * (btn_price_chaoyi, one tick beyond the quoted price) is enabled only for the quote-based price
 * types. Every key then goes to the page's listener.
 */
public class PbQQCodePriceKeyBoard extends PbKeyBoardBase {

    public PbQQCodePriceKeyBoard(Activity activity, View.OnClickListener listener, EditText editText) {
        super(activity, R.layout.pb_qq_code_price_keyboard, listener, editText);
        setChaoYiEnable(false);
    }

    public void setChaoYiEnable(boolean enable) {
        getContentView().findViewById(R.id.btn_price_chaoyi).setEnabled(enable);
    }

    @Override
    protected void onKey(View key) {
        int id = key.getId();
        if (id == R.id.btn_price_back) {
            deleteLast();
        } else if (id == R.id.btn_price_clear) {
            setText("");
        } else if (id == R.id.btn_price_confirm) {
            dismiss();
        } else if (id == View.NO_ID) {
            String text = text().matches("[0-9]*\\.?[0-9]*") ? text() : "";
            String typed = ((TextView) key).getText().toString();
            if (!(".".equals(typed) && text.contains("."))) {
                setText(text + typed);
            }
        }
    }
}
