package com.galrero.uimanager.data;

/** One minute of the day's trend line. Prices are ints scaled by the instrument's PriceRate. */
public class PbTrendRecord {
    public int tradeDate;
    public int lastClear;
    public int lastClose;
    /** The minute, HHMM. */
    public int time;
    /** The price at the minute's end. */
    public int now;
    public double volume;
    public double amount;
    /** The day's average price up to the minute. */
    public int average;
}
