package com.galrero.uimanager.data;

/** A stock's listing flags ('Y'/'N', 'T'/'F'). */
public class PbStockBaseInfoExRecord {
    public char NoProfit;
    public char VotingRights;
    public char Registration;
    public char VIE;
    public char LendFundFlag;
    public char LendStockFlag;
    public char SCFlag;
}
