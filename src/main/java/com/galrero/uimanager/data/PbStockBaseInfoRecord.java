package com.galrero.uimanager.data;

/** A stock's capital and finance figures (capital in units of 10,000 shares). */
public class PbStockBaseInfoRecord {
    public double FlowCapital;
    public double TotalCapital;
    public double ForecastAvgProfit;
    public double AvgNetAssets;
}
