package com.galrero.uimanager.data;

/** One minute of the day's trend line. */
public class PbTrendRecord {
    public int tradeDate;
    public int lastClear;
    public int lastClose;
}
