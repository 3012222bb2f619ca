package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.widget.TextView;

import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

/**
 * Today's orders that can be cancelled (可撤): one row an order of the current account's
 * GetDRWT_CD (64 name, 160 time, 129 price, 130 quantity, 113 filled, 157 status, 117 side). A
 * tapped row goes to the page as message 100000, its position in arg1, to ask for its cancel.
 */
public class PbZqKCView extends PbZqListPanel<JSONObject> {

    public PbZqKCView(Activity activity, PbHandler handler) {
        super(activity, handler, 100000, "名称/时间", "委托价/数量", "成交/状态", "买卖");
    }

    /** Shows the current account's cancellable orders; none before the account has any. */
    public void updateData() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        setRows(tradeData == null ? null : tradeData.GetDRWT_CD());
    }

    public void notifydatasetchanged() {
        refresh();
    }

    @Override
    void bindRow(JSONObject row, TextView[] cells) {
        cells[0].setText(field(row, "64") + "\n" + field(row, "160"));
        cells[1].setText(field(row, "129") + "\n" + field(row, "130"));
        cells[2].setText(field(row, "113") + "\n" + field(row, "157"));
        boolean buy = "0".equals(row.getAsString("117"));
        cells[3].setText(buy ? "买入" : "卖出");
        cells[3].setTextColor(buy ? PbThemeManager.getInstance().getUpColor() : PbThemeManager.getInstance().getDownColor());
    }
}
