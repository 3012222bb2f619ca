package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.widget.TextView;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Margin liabilities (负债), the rows of reply 7006: 64 name, 512 code,
 * 54 market, 135 and 137 quantities. A tapped row goes to the page as message 100004, its
 * position in arg1.
 */
public class PbZqFZView extends PbZqListPanel<JSONObject> {

    public PbZqFZView(Activity activity, PbHandler handler) {
        this(activity, handler, 100004, "负债数量", "未还数量");
    }

    /** A list of rows of the same fields, with its own message and quantity captions. */
    PbZqFZView(Activity activity, PbHandler handler, int message, String quantity1, String quantity2) {
        super(activity, handler, message, "名称/代码", "市场", quantity1, quantity2);
    }

    /** Shows the rows last given again. */
    public void updateData() {
        refresh();
    }

    /** Shows these rows; none for null. */
    public void updateData(JSONArray rows) {
        setRows(rows);
    }

    @Override
    void bindRow(JSONObject row, TextView[] cells) {
        cells[0].setText(field(row, "64") + "\n" + field(row, "512"));
        cells[1].setText(marketName(row.getAsString("54")));
        cells[2].setText(field(row, "135"));
        cells[3].setText(field(row, "137"));
    }
}
