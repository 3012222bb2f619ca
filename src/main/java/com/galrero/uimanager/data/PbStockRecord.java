package com.galrero.uimanager.data;

/**
 * One instrument: its static data, its quote and, for an option or an index, their parts.
 * Prices are ints scaled by PriceRate (0 meaning 10000).
 */
public class PbStockRecord {
    public short MarketID;
    public short GroupFlag;
    public String ContractID;
    public String ContractName;
    public String ExchContractID;
    public String MarketCode;
    public int PriceRate;
    public short PriceDecimal;
    /** Volume divisor: units per lot. */
    public int VolUnit;
    /** Multiplier of fields 400/401. */
    public float fShuiLv;
    public double Multiplier;
    public int TradeFields;
    /** Trading sessions, HHMM; an end may pass 2400. */
    public int[] Start = new int[0];
    public int[] End = new int[0];
    public PbHQRecord HQRecord;
    public PbOptionRecord OptionRecord;
    public PbIndexRecord IndexRecord;
}
