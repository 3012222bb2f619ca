/*
 * Draws one code's intraday chart and keeps the text row above it in step. updateData stores the
 * record and rows and calls updateAllView, which fills the text row from the touched row, or else
 * the last one, and invalidates the inner TrendChart. With null rows, the shared PbGlobalData
 * trend array is read anew on each call. TrendChart places each row at its minute within the
 * sessions, scales prices evenly about the base from basePrice, and draws the price line, the
 * average line and the volume bars. A touch sets mSelected, which both the text row and the cross
 * line read.
 */
package com.galrero.pbmobile.stockdetail.common.trendline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbTrendRecord;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * The day's trend line (分时) of one code: the price of each minute and the day's average price
 * against the base price of change (the last close), over the trading sessions, with the
 * minutes' volumes (or turnovers) below. The text row layoutTrendText tells the last minute, or
 * the touched one, in figures.
 */
public class PbTrendLineFrame extends LinearLayout {
    /** The sessions when the record gives none: 09:30-11:30 and 13:00-15:00. */
    private static final int[] DEFAULT_START = {930, 1300};
    private static final int[] DEFAULT_END = {1130, 1500};

    /** The text row: time, price, change rate, volume or turnover. */
    public View layoutTrendText;

    private final boolean mTouchable;
    private final boolean mShowGrid;
    private final boolean mShowVolume;
    private final boolean mShowChangeScale;
    private final TextView mTimeText;
    private final TextView mPriceText;
    private final TextView mZdfText;
    private final TextView mVolumeText;
    private final TrendChart mChart;
    private boolean mShowCJE;
    /**
     * May be null: volumes then use a unit of 100 and the default sessions apply.
     */
    private PbStockRecord mRecord;
    private ArrayList<PbTrendRecord> mTrendData;
    /** The touched minute's row, -1 for none. */
    private int mSelected = -1;

    /**
     * @param touchable       a touch picks the minute the text row tells, under a cross line
     * @param showGrid        hour lines across the chart
     * @param showVolume      the volume bars under the line
     * @param showChangeScale the change rates of the top and bottom at the right edge
     */
    public PbTrendLineFrame(Activity activity, boolean touchable, boolean showGrid, boolean showVolume, boolean showChangeScale) {
        super(activity);
        mTouchable = touchable;
        mShowGrid = showGrid;
        mShowVolume = showVolume;
        mShowChangeScale = showChangeScale;
        setOrientation(VERTICAL);
        // Inflated with attachToRoot false and added by hand so it sits first, above the chart.
        layoutTrendText = LayoutInflater.from(activity).inflate(R.layout.pb_trend_line_frame, this, false);
        addView(layoutTrendText);
        mTimeText = layoutTrendText.findViewById(R.id.pb_trend_time);
        mPriceText = layoutTrendText.findViewById(R.id.pb_trend_price);
        mZdfText = layoutTrendText.findViewById(R.id.pb_trend_zdf);
        mVolumeText = layoutTrendText.findViewById(R.id.pb_trend_volume);
        mChart = new TrendChart(activity);
        // Height 0 with weight 1 gives the chart all the height the text row leaves.
        addView(mChart, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Must come after the text views and mChart are assigned, since it colours and invalidates
        // them.
        initViewColors();
    }

    /** Whether the bars and the text row show turnover (成交额) rather than volume. */
    public void setShowCJE(boolean showCJE) {
        // Only stored; the text row and the bars switch at the next updateAllView or redraw.
        mShowCJE = showCJE;
    }

    /**
     * The code to draw and its trend rows; null rows draw the shared trend data of PbGlobalData,
     * which the page refills when a trend reply comes.
     */
    public void updateData(PbStockRecord record, ArrayList<PbTrendRecord> trendData) {
        mRecord = record;
        mTrendData = trendData;
        // mSelected is kept, so a touched row stays chosen if the new rows still reach it;
        // otherwise updateAllView falls back to the last row.
        updateAllView();
    }

    /** Tells the text row again and redraws the chart from the current rows. */
    public void updateAllView() {
        ArrayList<PbTrendRecord> rows = rows();
        // Example: with 5 rows, mSelected -1 or 7 picks row 4 and mSelected 2 picks row 2; with no
        // rows, index is -1 and every field shows dashes.
        int index = mSelected >= 0 && mSelected < rows.size() ? mSelected : rows.size() - 1;
        if (index < 0) {
            mTimeText.setText("--:--");
            mPriceText.setText("--");
            mZdfText.setText("--");
            mVolumeText.setText(mShowCJE ? "额 --" : "量 --");
        } else {
            PbTrendRecord row = rows.get(index);
            int base = basePrice(rows);
            // time is hhmm, so 1035 shows as 10:35.
            mTimeText.setText(String.format("%02d:%02d", row.time / 100, row.time % 100));
            mPriceText.setText(price(row.now));
            // Price and rate take their colour from the comparison with the base, so it follows
            // each row; the time and volume colours are fixed in initViewColors.
            mPriceText.setTextColor(PbViewTools.getColor(row.now, base));
            mZdfText.setText(PbViewTools.getRateLongHu(PbViewTools.getZDF(row.now - base, base), true, true));
            mZdfText.setTextColor(PbViewTools.getColor(row.now, base));
            mVolumeText.setText(mShowCJE
                    ? "额 " + PbViewTools.getStringByAmount((long) row.amount, 0, 1, 6, false, true)
                    : "量 " + PbViewTools.getStringByVolume((long) row.volume, 0, mRecord == null ? 100 : mRecord.VolUnit, 6, false, true));
        }
        mChart.invalidate();
    }

    public void initViewColors() {
        PbThemeManager theme = PbThemeManager.getInstance();
        setBackgroundColor(theme.getColorById("c_6_4"));
        layoutTrendText.setBackgroundColor(theme.getColorById("c_4_1"));
        mTimeText.setTextColor(theme.getColorById("c_1_7"));
        mVolumeText.setTextColor(theme.getColorById("c_1_6"));
        mChart.invalidate();
    }

    private ArrayList<PbTrendRecord> rows() {
        return mTrendData != null ? mTrendData : PbGlobalData.getInstance().getTrendDataArray();
    }

    /** The base of change: by the settings' rule for the code, else the rows' last close, else the first price. */
    private int basePrice(ArrayList<PbTrendRecord> rows) {
        PbTrendRecord first = rows.isEmpty() ? null : rows.get(0);
        int base = mRecord == null ? 0 : PbViewTools.getCustomZDComparePriceForTrend(mRecord, first);
        // Example: with no custom base (0) and a first row whose lastClose is 1000, the base is
        // 1000; if lastClose is 0 too, the first row's now is used. No rows and no record give 0,
        // which onDraw treats as nothing to plot.
        if (base == 0 && first != null) {
            base = first.lastClose != 0 ? first.lastClose : first.now;
        }
        return base;
    }

    private String price(int value) {
        // Without a record, prices format with two decimals at rate 10000.
        return mRecord == null ? PbViewTools.getStringByPrice(value, 0, 2, 10000)
                : PbViewTools.getStringByPrice(value, 0, mRecord.PriceDecimal, mRecord.PriceRate);
    }

    /** The sessions of the code, as a record PbViewTools counts minutes with. */
    private PbStockRecord sessions() {
        PbStockRecord sessions = new PbStockRecord();
        // The record's sessions are used only when Start is non-empty and matches End in length.
        // TradeFields is set to the session count so PbViewTools reads that many pairs.
        boolean given = mRecord != null && mRecord.Start.length > 0 && mRecord.Start.length == mRecord.End.length;
        sessions.Start = given ? mRecord.Start : DEFAULT_START;
        sessions.End = given ? mRecord.End : DEFAULT_END;
        sessions.TradeFields = sessions.Start.length;
        return sessions;
    }

    private class TrendChart extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TrendChart(Context context) {
            super(context);
            // 10sp text; its size also sets the chart's top margin and the gaps in onDraw.
            mPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mTouchable) {
                return super.onTouchEvent(event);
            }
            int total = PbViewTools.getWorkTime(sessions());
            ArrayList<PbTrendRecord> rows = rows();
            // Cleared on every event, so lifting or cancelling the finger leaves it -1 and the
            // text row returns to the last minute.
            mSelected = -1;
            if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL && getWidth() > 0) {
                // x maps linearly onto the session minutes: with width 480 and total 240, x 100
                // gives minute 50.
                int minute = Math.round(event.getX() * total / getWidth());
                for (int i = 0; i < rows.size(); i++) {
                    // Keeps the last row at or before the touched minute. The hhmm time is scaled
                    // by 100 exactly as in onDraw, so touch and drawing agree.
                    if (PbViewTools.getMinutesFromStart(rows.get(i).time * 100, sessions()) <= minute) {
                        mSelected = i;
                    }
                }
            }
            updateAllView();
            // Returning true keeps the gesture's later move and up events coming here.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            PbThemeManager theme = PbThemeManager.getInstance();
            // One pixel less so the frame's right and bottom edges fall inside the view.
            int width = getWidth() - 1;
            int height = getHeight() - 1;
            if (width <= 0 || height <= 0) {
                return;
            }
            float lineTop = mPaint.getTextSize();
            // Example with height 400 and text size 30: lineTop is 30. With volume, lineBottom is
            // 300, volumeTop 330, and the bars fill 330–400. Without volume, lineBottom is 370.
            float lineBottom = mShowVolume ? height * 3 / 4f : height - mPaint.getTextSize();
            float volumeTop = lineBottom + mPaint.getTextSize();

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(theme.getColorById("c_3_2"));
            canvas.drawRect(0, lineTop, width, lineBottom, mPaint);
            if (mShowVolume) {
                canvas.drawRect(0, volumeTop, width, height, mPaint);
            }
            PbStockRecord sessions = sessions();
            // At least 1, so the x and grid divisions never divide by zero.
            int total = Math.max(PbViewTools.getWorkTime(sessions), 1);
            if (mShowGrid) {
                // One line per full hour: a total of 240 gives lines at minutes 60, 120 and 180.
                // With volume shown, they run down through the bars' pane too.
                for (int minute = 60; minute < total; minute += 60) {
                    float x = (float) minute * width / total;
                    canvas.drawLine(x, lineTop, x, mShowVolume ? height : lineBottom, mPaint);
                }
            }
            float middle = (lineTop + lineBottom) / 2;
            mPaint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
            // The dashed middle line is the base price; the effect is cleared at once so later
            // strokes are solid.
            canvas.drawLine(0, middle, width, middle, mPaint);
            mPaint.setPathEffect(null);

            ArrayList<PbTrendRecord> rows = rows();
            int base = basePrice(rows);
            // The frame and the base line stay drawn even when nothing can be plotted.
            if (rows.isEmpty() || base == 0) {
                return;
            }
            // The scale is even about the base, wide enough for every price and average.
            int range = 0;
            double maxBar = 0;
            for (PbTrendRecord row : rows) {
                range = Math.max(range, Math.abs(row.now - base));
                if (row.average != 0) {
                    range = Math.max(range, Math.abs(row.average - base));
                }
                maxBar = Math.max(maxBar, mShowCJE ? row.amount : row.volume);
            }
            if (range == 0) {
                // When every price equals the base, range becomes base/100, a ±1% band, and at
                // least 1 so scale stays finite.
                range = Math.max(base / 100, 1);
            }
            // Example: base 1000 with prices from 990 to 1015 gives range 15, so 1015 reaches
            // lineTop and 985 would reach lineBottom.
            float scale = (middle - lineTop) / range;

            Path pricePath = new Path();
            Path averagePath = new Path();
            float selectedX = -1;
            for (int i = 0; i < rows.size(); i++) {
                PbTrendRecord row = rows.get(i);
                float x = (float) PbViewTools.getMinutesFromStart(row.time * 100, sessions) * width / total;
                float y = middle - (row.now - base) * scale;
                if (i == 0) {
                    pricePath.moveTo(x, y);
                } else {
                    pricePath.lineTo(x, y);
                }
                if (row.average != 0) {
                    float ay = middle - (row.average - base) * scale;
                    // The average path starts at the first row with a non-zero average, so it
                    // never draws in from the path's origin.
                    if (averagePath.isEmpty()) {
                        averagePath.moveTo(x, ay);
                    } else {
                        averagePath.lineTo(x, ay);
                    }
                }
                if (mShowVolume && maxBar > 0) {
                    double bar = mShowCJE ? row.amount : row.volume;
                    // A bar is up-coloured when the price is not below the minute before; the
                    // first bar compares with the base.
                    boolean up = i == 0 ? row.now >= base : row.now >= rows.get(i - 1).now;
                    mPaint.setColor(up ? theme.getUpColor() : theme.getDownColor());
                    // Bars scale to the largest one, which reaches volumeTop; a bar half of maxBar
                    // reaches halfway up the pane.
                    canvas.drawLine(x, height, x, (float) (height - bar / maxBar * (height - volumeTop)), mPaint);
                }
                if (i == mSelected) {
                    selectedX = x;
                }
            }
            // A thicker stroke is used for the two lines, then it goes back to 1 for the cross
            // line.
            mPaint.setStrokeWidth(2);
            mPaint.setColor(theme.getColorById("c_1_1"));
            canvas.drawPath(pricePath, mPaint);
            mPaint.setColor(theme.getColorById("c_1_7"));
            canvas.drawPath(averagePath, mPaint);
            mPaint.setStrokeWidth(1);
            if (selectedX >= 0) {
                mPaint.setColor(theme.getColorById("c_1_6"));
                canvas.drawLine(selectedX, lineTop, selectedX, lineBottom, mPaint);
            }

            // FILL so the scale text is drawn solid rather than outlined.
            mPaint.setStyle(Paint.Style.FILL);
            float textHeight = mPaint.getTextSize();
            // The top label sits one text height below lineTop and the others 2 pixels above their
            // lines, so all three stay inside the frame.
            drawScale(canvas, price(base + range), PbViewTools.getRateLongHu(PbViewTools.getZDF(range, base), true, true),
                    lineTop + textHeight, width, theme.getUpColor());
            drawScale(canvas, price(base), "0.00%", middle - 2, width, theme.getEqualColor());
            drawScale(canvas, price(base - range), PbViewTools.getRateLongHu(PbViewTools.getZDF(-range, base), true, true),
                    lineBottom - 2, width, theme.getDownColor());
        }

        private void drawScale(Canvas canvas, String price, String rate, float y, int width, int color) {
            mPaint.setColor(color);
            // Reset to LEFT on each call, because drawing the rate on the previous call leaves the
            // paint right-aligned.
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(price, 2, y, mPaint);
            if (mShowChangeScale) {
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(rate, width - 2, y, mPaint);
            }
        }
    }
}
