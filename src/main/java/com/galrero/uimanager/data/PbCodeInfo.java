/*
 * Mutable holder of an instrument's market, code and group fields; the two-argument constructor
 * leaves both group fields zero.
 */
package com.galrero.uimanager.data;

/** An instrument's market and code. */
public class PbCodeInfo {
    public short MarketID;
    public String ContractID;
    public short GroupFlag;
    public short GroupOffset;

    public PbCodeInfo() {
    }

    public PbCodeInfo(short market, String code) {
        MarketID = market;
        ContractID = code;
    }
}
