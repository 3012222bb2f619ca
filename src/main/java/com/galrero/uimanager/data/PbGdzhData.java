package com.galrero.uimanager.data;

/** A shareholder account of one trade market. */
public class PbGdzhData {
    public String mTradeMarket;
    public String mGdzh;

    public PbGdzhData(String tradeMarket, String gdzh) {
        mTradeMarket = tradeMarket;
        mGdzh = gdzh;
    }
}
