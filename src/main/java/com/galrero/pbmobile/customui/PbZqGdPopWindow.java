/*
 * Builds a popup list of shareholder accounts, one label per account, checks the row whose label
 * equals the anchor's text, and hands taps to the caller's listener.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGdzhData;

import java.util.ArrayList;

/**
 * The shareholder-account picker: one row per account ("沪A-", "深A-" or the trade market, then the
 * account), the account shown in the anchor checked. A tapped row goes to the given listener.
 */
public class PbZqGdPopWindow extends PopupWindow {

    public PbZqGdPopWindow(Activity activity, ArrayList<PbGdzhData> accounts, TextView anchor,
                           AdapterView.OnItemClickListener listener) {
        // The popup takes the anchor's width once the anchor has been laid out; before that the
        // width is 0, so the popup wraps its content.
        super(activity.getLayoutInflater().inflate(R.layout.pb_zq_gd_pop, null),
                anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.pb_kb_divider)));
        setOutsideTouchable(true);
        setFocusable(true);
        ArrayList<String> rows = new ArrayList<>();
        for (PbGdzhData account : accounts) {
            // Each label is the market short name, a dash, then the account: an SHSE-A account
            // "A123" gives "沪A-A123"; any other market keeps its raw name.
            String market = "SHSE-A".equals(account.mTradeMarket) ? "沪A"
                    : "SZSE-A".equals(account.mTradeMarket) ? "深A" : account.mTradeMarket;
            rows.add(market + "-" + account.mGdzh);
        }
        ListView list = getContentView().findViewById(R.id.pb_gd_pop_list);
        list.setAdapter(new ArrayAdapter<>(activity, R.layout.pb_pop_list_item, rows));
        // A row is checked only if the anchor shows exactly this label format; otherwise none is.
        int current = rows.indexOf(anchor.getText().toString());
        if (current >= 0) {
            list.setItemChecked(current, true);
        }
        // A row's position matches its account's index in the accounts list.
        list.setOnItemClickListener(listener);
    }
}
