package com.galrero.hqunit;

/** One instrument of a quote market's name table. */
public class PbNameTableItem {
    public short MarketID;
    public String ContractID;
    public short GroupFlag;
    public short GroupOffset;
    public String ContractName;
    public short PriceDecimal;
    /** Units per lot. */
    public int VolUnit;
}
