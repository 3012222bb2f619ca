package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Holdings (持仓): one row a holding of the holdings reply (64 name, 63 code, 135 quantity,
 * 137 available), with its latest price and market value from the quote cache. A tapped row goes
 * to the page as message 100003, its position in arg1.
 */
public class PbZqCCView extends PbZqListPanel<JSONObject> {

    public PbZqCCView(Activity activity, PbHandler handler) {
        super(activity, handler, 100003, "名称/代码", "持仓/可用", "现价", "市值");
    }

    /** Shows the "data" rows of a holdings reply; none for null. */
    public void updateData(JSONObject holdReply) {
        Object data = holdReply == null ? null : holdReply.get("data");
        setRows(data instanceof JSONArray ? (JSONArray) data : null);
    }

    /** Draws the rows again with the latest quotes. */
    public void notifyDataSet() {
        refresh();
    }

    @Override
    void bindRow(JSONObject row, TextView[] cells) {
        cells[0].setText(field(row, "64") + "\n" + field(row, "63"));
        cells[1].setText(field(row, "135") + "\n" + field(row, "137"));
        StringBuffer code = new StringBuffer();
        int market = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(row.getAsString("54"), row.getAsString("63"), code, new StringBuffer());
        PbStockRecord quote = new PbStockRecord();
        if (!PbHQDataManager.getInstance().getHQData_Other().getData(quote, (short) market, code.toString(), false)
                || quote.HQRecord == null || quote.HQRecord.nLastPrice == 0) {
            cells[2].setText("--");
            cells[3].setText("--");
            return;
        }
        cells[2].setText(PbViewTools.getStringByFieldID(quote, 5));
        cells[2].setTextColor(PbViewTools.getColorByFieldID(quote, 5));
        double price = quote.HQRecord.nLastPrice / (double) (quote.PriceRate == 0 ? 10000 : quote.PriceRate);
        cells[3].setText(String.format("%.2f", price * PbSTD.StringToDouble(row.getAsString("135"))));
    }
}
