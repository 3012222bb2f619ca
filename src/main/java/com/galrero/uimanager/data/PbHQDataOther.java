package com.galrero.uimanager.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The live quote cache, one record per market and code, filled as quotes arrive.
 */
public class PbHQDataOther {
    private final Map<String, PbStockRecord> records = new HashMap<>();

    private static String key(short market, String code) {
        return market + ":" + code;
    }

    /** Stores or replaces the record of its market and code. */
    public synchronized void setData(PbStockRecord record) {
        records.put(key(record.MarketID, record.ContractID), record);
    }

    /** Copies the cached record of market and code into out; false when none is cached. */
    public synchronized boolean getData(PbStockRecord out, short market, String code, boolean flag) {
        PbStockRecord record = records.get(key(market, code));
        if (record == null || out == null) {
            return false;
        }
        copy(record, out);
        return true;
    }

    /** The same lookup as getData. */
    public boolean search(PbStockRecord out, short market, String code) {
        return getData(out, market, code, false);
    }

    private static void copy(PbStockRecord from, PbStockRecord to) {
        to.MarketID = from.MarketID;
        to.GroupFlag = from.GroupFlag;
        to.ContractID = from.ContractID;
        to.ContractName = from.ContractName;
        to.ExchContractID = from.ExchContractID;
        to.MarketCode = from.MarketCode;
        to.PriceRate = from.PriceRate;
        to.PriceDecimal = from.PriceDecimal;
        to.VolUnit = from.VolUnit;
        to.fShuiLv = from.fShuiLv;
        to.Multiplier = from.Multiplier;
        to.TradeFields = from.TradeFields;
        to.Start = from.Start;
        to.End = from.End;
        to.HQRecord = from.HQRecord;
        to.OptionRecord = from.OptionRecord;
        to.IndexRecord = from.IndexRecord;
    }
}
