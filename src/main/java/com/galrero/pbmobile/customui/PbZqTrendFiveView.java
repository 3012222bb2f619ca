package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbHQRecord;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * Five levels (五档): the five asks, the fifth at the top, over the five bids, each with its price,
 * coloured against the base price of change (the last close), and its volume in lots. A tapped
 * level that has a price sends it to the page as message 1, its text in obj.
 */
public class PbZqTrendFiveView extends LinearLayout {
    private static final String[] SELL_LABELS = {"卖一", "卖二", "卖三", "卖四", "卖五"};
    private static final String[] BUY_LABELS = {"买一", "买二", "买三", "买四", "买五"};

    /** The rows by level, best first. */
    private final View[] mSellRows = new View[5];
    private final View[] mBuyRows = new View[5];
    private PbStockRecord mRecord;

    public PbZqTrendFiveView(Activity activity, PbHandler handler) {
        super(activity);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.pb_zq_trend_five, this, true);
        LinearLayout sell = findViewById(R.id.pb_five_sell);
        LinearLayout buy = findViewById(R.id.pb_five_buy);
        for (int level = 4; level >= 0; level--) {
            mSellRows[level] = addRow(inflater, sell, SELL_LABELS[level], handler);
        }
        for (int level = 0; level < 5; level++) {
            mBuyRows[level] = addRow(inflater, buy, BUY_LABELS[level], handler);
        }
        initViewColors();
    }

    private static View addRow(LayoutInflater inflater, LinearLayout parent, String label, final PbHandler handler) {
        final View row = inflater.inflate(R.layout.pb_zq_trend_five_item, parent, false);
        ((TextView) row.findViewById(R.id.pb_five_label)).setText(label);
        row.setOnClickListener(v -> {
            // The tag holds the level's price text while it has one.
            if (row.getTag() != null) {
                handler.obtainMessage(1, row.getTag()).sendToTarget();
            }
        });
        parent.addView(row);
        return row;
    }

    /** Shows the five levels of the record's quote; a record without a quote clears them. */
    public void updateData(PbStockRecord record) {
        mRecord = record;
        PbHQRecord hq = record == null ? null : record.HQRecord;
        int base = PbViewTools.getCustomZDPrice(record);
        for (int level = 0; level < 5; level++) {
            showLevel(mSellRows[level], hq == null ? 0 : hq.sellPrice[level], hq == null ? 0 : hq.sellVolume[level], base);
            showLevel(mBuyRows[level], hq == null ? 0 : hq.buyPrice[level], hq == null ? 0 : hq.buyVolume[level], base);
        }
    }

    private void showLevel(View row, int price, long volume, int base) {
        TextView priceText = row.findViewById(R.id.pb_five_price);
        TextView volumeText = row.findViewById(R.id.pb_five_volume);
        int textColor = PbThemeManager.getInstance().getColorById("c_1_6");
        volumeText.setTextColor(textColor);
        if (price == 0) {
            row.setTag(null);
            priceText.setText("--");
            priceText.setTextColor(textColor);
            volumeText.setText("--");
            return;
        }
        String text = PbViewTools.getStringByPrice(price, 0, mRecord.PriceDecimal, mRecord.PriceRate);
        row.setTag(text);
        priceText.setText(text);
        priceText.setTextColor(PbViewTools.getColor(price, base));
        volumeText.setText(PbViewTools.getStringByVolume(volume, 0, mRecord.VolUnit, 6, false, true));
    }

    /** Empties every level. */
    public void clearView() {
        updateData(null);
    }

    public void initViewColors() {
        PbThemeManager theme = PbThemeManager.getInstance();
        setBackgroundColor(theme.getColorById("c_6_4"));
        findViewById(R.id.pb_five_line).setBackgroundColor(theme.getColorById("c_3_2"));
        for (int level = 0; level < 5; level++) {
            ((TextView) mSellRows[level].findViewById(R.id.pb_five_label)).setTextColor(theme.getColorById("c_1_7"));
            ((TextView) mBuyRows[level].findViewById(R.id.pb_five_label)).setTextColor(theme.getColorById("c_1_7"));
        }
        updateData(mRecord);
    }
}
