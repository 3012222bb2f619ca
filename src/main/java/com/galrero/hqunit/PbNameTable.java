package com.galrero.hqunit;

import java.util.ArrayList;

/**
 * A market's name table, as the quote module serves it: its instruments, its trade date and its
 * trading sessions (HHMM).
 */
public class PbNameTable {
    public short MarketID;
    /** yyyyMMdd. */
    public String TradeDate = "";
    public int[] Start = new int[0];
    public int[] End = new int[0];
    public final ArrayList<PbNameTableItem> items = new ArrayList<>();

    /** Copies the item of market and code into out; false when the table has no such item. */
    public boolean getItemData(PbNameTableItem out, short market, String code) {
        if (out == null || market != MarketID || code == null) {
            return false;
        }
        for (PbNameTableItem item : items) {
            if (code.equalsIgnoreCase(item.ContractID)) {
                out.MarketID = item.MarketID;
                out.ContractID = item.ContractID;
                out.ContractName = item.ContractName;
                out.GroupFlag = item.GroupFlag;
                out.GroupOffset = item.GroupOffset;
                out.VolUnit = item.VolUnit;
                out.PriceDecimal = item.PriceDecimal;
                out.JianPin = item.JianPin;
                return true;
            }
        }
        return false;
    }
}
