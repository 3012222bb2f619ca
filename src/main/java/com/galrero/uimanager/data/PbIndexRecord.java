package com.galrero.uimanager.data;

/** Counts of an index's rising, falling and all members. */
public class PbIndexRecord {
    public int RaiseNum;
    public int DownNum;
    public int CalcNum;
}
