package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * The rows of the stock order page's code search: code and name of each item. In the history
 * list the last row is the "clear history" row (the page opens the clear dialog when it is
 * tapped), and any other empty (null) row shows blank.
 */
public class PbZQTradeSearchAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PbStockSearchDataItem> items;
    private final boolean isHistory;

    public PbZQTradeSearchAdapter(Context context, ArrayList<PbStockSearchDataItem> items, boolean isHistory) {
        this.context = context;
        this.items = items;
        this.isHistory = isHistory;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.pb_jy_zq_search_item, parent, false);
        }
        TextView codeView = row.findViewById(R.id.search_item_code);
        TextView nameView = row.findViewById(R.id.search_item_name);
        PbThemeManager theme = PbThemeManager.getInstance();
        if (isHistory && position == getCount() - 1) {
            codeView.setText(context.getString(R.string.IDS_QingChuSouSuoJiLu));
            codeView.setTextColor(theme.getColorById("c_1_1"));
            nameView.setText("");
        } else {
            PbStockSearchDataItem item = items.get(position);
            codeView.setText(item == null ? "" : item.code);
            codeView.setTextColor(theme.getColorById("c_1_6"));
            nameView.setText(item == null ? "" : item.name);
        }
        nameView.setTextColor(theme.getColorById("c_1_7"));
        return row;
    }
}
