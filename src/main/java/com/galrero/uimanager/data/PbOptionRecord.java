package com.galrero.uimanager.data;

/**
 * An option contract's terms and its Greeks.
 */
public class PbOptionRecord {
    /** 0 call, 1 put. */
    public byte OptionCP;
    public float StrikePrice;
    /** Historical volatility as a fraction. */
    public double HisVolatility;
    /** yyyyMMdd. */
    public int StrikeDate;
    /** Contract unit. */
    public int StrikeUnit;
    public double Delta;
    public double Gamma;
    public double Theta;
    public double Rho;
    public double Vega;
    /** The underlying. */
    public short StockMarket;
    public String StockCode;
    /** '1' when the contract was adjusted in the last five trading days. */
    public char OptionAdjust;
}
