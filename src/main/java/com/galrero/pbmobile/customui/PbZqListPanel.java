package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the order screen's lower panel: four column titles over one row a record. A tapped
 * row goes to the page's handler as the panel's message, the row's position in arg1.
 */
abstract class PbZqListPanel<T> extends LinearLayout {
    private static final int[] COLUMNS = {R.id.pb_zq_col1, R.id.pb_zq_col2, R.id.pb_zq_col3, R.id.pb_zq_col4};

    protected final ArrayList<T> mRows = new ArrayList<>();
    private final View mHead;
    private final ListView mList;
    private final TextView mEmpty;
    private final BaseAdapter mAdapter;

    PbZqListPanel(final Activity activity, final PbHandler handler, final int tapWhat, String... titles) {
        super(activity);
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.pb_zq_list_view, this, true);
        mHead = findViewById(R.id.pb_zq_list_head);
        mList = findViewById(R.id.pb_zq_list);
        mEmpty = findViewById(R.id.pb_zq_list_empty);
        TextView[] heads = cells(mHead);
        for (int i = 0; i < heads.length; i++) {
            heads[i].setText(titles[i]);
        }
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mRows.size();
            }

            @Override
            public Object getItem(int position) {
                return mRows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.pb_zq_list_item, parent, false);
                }
                TextView[] cells = cells(view);
                for (TextView cell : cells) {
                    cell.setTextColor(color("c_1_6"));
                }
                bindRow(mRows.get(position), cells);
                return view;
            }
        };
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener((parent, view, position, id) ->
                handler.obtainMessage(tapWhat, position, 0).sendToTarget());
        initViewColors();
        refresh();
    }

    /** Fills one row's four cells (text colour preset to the theme's main text). */
    abstract void bindRow(T row, TextView[] cells);

    private static TextView[] cells(View row) {
        TextView[] cells = new TextView[COLUMNS.length];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = row.findViewById(COLUMNS[i]);
        }
        return cells;
    }

    static int color(String colorId) {
        return PbThemeManager.getInstance().getColorById(colorId);
    }

    /** The row's value of a field id, "--" when it has none. */
    static String field(JSONObject row, String key) {
        return field(row.getAsString(key));
    }

    static String field(String value) {
        return value == null || value.isEmpty() ? "--" : value;
    }

    /** The short name of a trade market ("沪A", "深A"), else the market as given. */
    static String marketName(String tradeMarket) {
        return "SHSE-A".equals(tradeMarket) ? "沪A" : "SZSE-A".equals(tradeMarket) ? "深A" : field(tradeMarket);
    }

    /** Shows these rows in place of the old ones; none for null. */
    @SuppressWarnings("unchecked")
    void setRows(List<?> rows) {
        mRows.clear();
        if (rows != null) {
            for (Object row : rows) {
                if (row != null) {
                    mRows.add((T) row);
                }
            }
        }
        refresh();
    }

    /** Draws the rows again, as their data or the quotes they show may have changed. */
    void refresh() {
        mEmpty.setVisibility(mRows.isEmpty() ? VISIBLE : GONE);
        mAdapter.notifyDataSetChanged();
    }

    public void initViewColors() {
        setBackgroundColor(color("c_6_4"));
        mHead.setBackgroundColor(color("c_4_1"));
        for (TextView head : cells(mHead)) {
            head.setTextColor(color("c_1_7"));
        }
        mEmpty.setTextColor(color("c_1_7"));
        mList.setDivider(new ColorDrawable(color("c_3_2")));
        mList.setDividerHeight(1);
        mAdapter.notifyDataSetChanged();
    }
}
