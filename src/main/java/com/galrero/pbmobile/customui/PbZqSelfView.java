package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.widget.TextView;

import com.galrero.hqunit.PbNameTable;
import com.galrero.hqunit.PbNameTableItem;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbSelfStockManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * The watch list (自选): the codes of the watch list that the securities page trades, the same
 * list and order as the page's own, each with its latest price, change and change rate from the
 * quote cache. A tapped row goes to the page as message 100020, its position in arg1.
 */
public class PbZqSelfView extends PbZqListPanel<PbCodeInfo> {

    public PbZqSelfView(Activity activity, PbHandler handler) {
        super(activity, handler, 100020, "名称/代码", "最新", "涨跌", "涨幅");
    }

    /** Reads the watch list again, keeping the codes whose name table marks them as securities. */
    public void updateData() {
        ArrayList<PbCodeInfo> codes = new ArrayList<>();
        for (PbCodeInfo code : PbSelfStockManager.getInstance().getSelfStockList()) {
            PbNameTableItem item = item(code);
            if (item != null && PbDataTools.isStockZQ(item.MarketID, item.GroupFlag)) {
                codes.add(code);
            }
        }
        setRows(codes);
    }

    /** Draws the rows again with the latest quotes. */
    public void notifydatasetchanged() {
        refresh();
    }

    private static PbNameTableItem item(PbCodeInfo code) {
        PbNameTable table = PbHQDataManager.getInstance().getNameTable(code.MarketID);
        PbNameTableItem item = new PbNameTableItem();
        return table != null && table.getItemData(item, code.MarketID, code.ContractID) ? item : null;
    }

    @Override
    void bindRow(PbCodeInfo code, TextView[] cells) {
        PbNameTableItem item = item(code);
        cells[0].setText(field(item == null ? null : item.ContractName) + "\n" + code.ContractID);
        PbStockRecord quote = new PbStockRecord();
        if (!PbHQDataManager.getInstance().getHQData_Other().getData(quote, code.MarketID, code.ContractID, false)
                || quote.HQRecord == null) {
            for (int i = 1; i < cells.length; i++) {
                cells[i].setText("--");
            }
            return;
        }
        int[] fields = {5, 17, 24};
        for (int i = 0; i < fields.length; i++) {
            cells[i + 1].setText(PbViewTools.getStringByFieldID(quote, fields[i]));
            cells[i + 1].setTextColor(PbViewTools.getColorByFieldID(quote, fields[i]));
        }
    }
}
