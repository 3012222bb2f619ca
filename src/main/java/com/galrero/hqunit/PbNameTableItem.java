package com.galrero.hqunit;

/** One instrument of a market's name table. */
public class PbNameTableItem {
    public short MarketID;
    public String ContractID = "";
    public String ContractName = "";
    /** The instrument's kind within its market, as the quote module numbers it. */
    public short GroupFlag;
    /** The item's place in its name table. */
    public short GroupOffset;
    /** Units per lot (for a bond reverse repo, the face value of one unit). */
    public int VolUnit;
    public short PriceDecimal;
    /** The name's pinyin initials. */
    public String JianPin = "";
}
