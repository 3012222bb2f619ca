package com.galrero.uimanager.data;

/** An order of today's list, as the cancel dialog sends it back. */
public class PbTradeLocalRecord {
    public String mStockCode;
    public String mWTBH;
    public String mWTSHJ;
    public String mGDZH;
    public String mMarketCode;
    public String mXWH;
    public String mXDXW;
    public String mWTZT;
    public String mWTZTMC;
    public String mBiaodiCode;
    public String mBiaodiMC;
    public String mWTPrice;
    public String mWTSL;
}
