package com.galrero.uimanager.data;

/** One row of the code search: market, code, name and the name's pinyin initials. */
public class PbStockSearchDataItem {
    public short market;
    public String code;
    public String extcode;
    public String name;
    public short groupFlag;
    public String jianpin;
}
