package com.galrero.uimanager.data;

/** One K-line bar's prices. */
public class PbKLineRecord {
    public int clearPrice;
    public int close;
    public int open;
}
