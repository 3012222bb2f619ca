package com.galrero.uimanager.data;

/** One line of the funds summary: its title and the field ids it shows (id, backup id). */
public class PbTradeZJRecord {
    public String mTitle;
    public int[] mStepVaules = {-1, -1};
}
