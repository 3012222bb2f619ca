package com.galrero.uimanager.data;

/**
 * One instrument's live quote. Prices are ints scaled by the instrument's PriceRate.
 */
public class PbHQRecord {
    public short MarketID;
    public String ContractID;
    public int nLastPrice;
    public int nOpenPrice;
    public int nHighPrice;
    public int nLowPrice;
    public int nLastClose;
    public int nLastClear;
    public int nAveragePrice;
    public int nUpperLimit;
    public int nLowerLimit;
    public int nClearPrice;
    public int nVRefPrice;
    /** Five levels of bids and asks, best first. */
    public int[] buyPrice = new int[5];
    public int[] sellPrice = new int[5];
    public long[] buyVolume = new long[5];
    public long[] sellVolume = new long[5];
    public double volume;
    public double amount;
    public long nCurrentVolume;
    /** Outer (active buy) volume. */
    public double dWPL;
    public double dOpenInterest;
    public double dLastOpenInterest;
    public double dLiquidity;
    public double Avg5Volume;
    public double Min5UpRate;
    /** HHMMSSmmm. */
    public int nUpdateTime;
    /** yyyyMMdd. */
    public int nTradeDate;
    public boolean bNewUpdated;
    public double currentCJ;
    public double currentCJAveragePrice;
}
