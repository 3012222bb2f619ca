package com.galrero.uimanager.data.tools;

import com.galrero.hqunit.PbNameTableItem;
import com.galrero.uimanager.data.PbHQRecord;
import com.galrero.uimanager.data.PbKLineRecord;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbTrendRecord;

/**
 * Which class of instrument a quote market and group flag name, and the base price of change
 * figures.
 * <p>
 * Quote markets: 1000 Shanghai and 1001 Shenzhen stock exchanges (securities: shares, bonds,
 * funds, reverse repos, indexes); 9000 Shanghai and 9001 Shenzhen stock options; 1100 the
 * volatility index (VIX); 2000-2099 futures exchanges (futures, and futures options under
 * {@link #GROUP_OPTION}); 3000-3099 foreign markets; 4000-4099 spot markets.
 * <p>
 * Group flags within a market: 0 share (also an unknown kind), 1 index, 2 bond, 3 fund, 4 bond
 * reverse repo, 5 sector index, 6 option on a futures exchange.
 */
public class PbDataTools {
    public static final short MARKET_SH = 1000;
    public static final short MARKET_SZ = 1001;
    public static final short MARKET_VIX = 1100;
    public static final short MARKET_SH_OPTION = 9000;
    public static final short MARKET_SZ_OPTION = 9001;
    public static final short MARKET_FUTURES_FIRST = 2000;
    public static final short MARKET_FUTURES_LAST = 2099;
    public static final short MARKET_FOREIGN_FIRST = 3000;
    public static final short MARKET_FOREIGN_LAST = 3099;
    public static final short MARKET_SPOT_FIRST = 4000;
    public static final short MARKET_SPOT_LAST = 4099;

    public static final short GROUP_STOCK = 0;
    public static final short GROUP_INDEX = 1;
    public static final short GROUP_BOND = 2;
    public static final short GROUP_FUND = 3;
    public static final short GROUP_REPO = 4;
    public static final short GROUP_BK_INDEX = 5;
    public static final short GROUP_OPTION = 6;

    /** A market of the stock exchanges (securities). */
    public static boolean isStockZQ(short market) {
        return market == MARKET_SH || market == MARKET_SZ;
    }

    /** A security that can be traded on the securities page: any kind but an index. */
    public static boolean isStockZQ(short market, short group) {
        return isStockZQ(market) && !isStockIndex(market, group);
    }

    /** An exchange's stock options. */
    public static boolean isStockQiQuan(short market) {
        return market == MARKET_SH_OPTION || market == MARKET_SZ_OPTION;
    }

    private static boolean isFuturesMarket(short market) {
        return market >= MARKET_FUTURES_FIRST && market <= MARKET_FUTURES_LAST;
    }

    /** An option on a futures exchange. */
    public static boolean isStockQHQiQuan(short market, short group) {
        return isFuturesMarket(market) && group == GROUP_OPTION;
    }

    /** A futures contract. */
    public static boolean isStockQH(short market, short group) {
        return isFuturesMarket(market) && group != GROUP_OPTION;
    }

    /** An index, sector indexes and the volatility index included. */
    public static boolean isStockIndex(short market, short group) {
        return group == GROUP_INDEX || group == GROUP_BK_INDEX || isVIXIndex(market);
    }

    /** A sector index. */
    public static boolean isStockBKIndex(short market, short group) {
        return group == GROUP_BK_INDEX;
    }

    public static boolean isVIXIndex(short market) {
        return market == MARKET_VIX;
    }

    /** A foreign market's instrument. */
    public static boolean isStockWP(short market, short group) {
        return market >= MARKET_FOREIGN_FIRST && market <= MARKET_FOREIGN_LAST;
    }

    /** A spot market's instrument. */
    public static boolean isStockXH(short market, short group) {
        return market >= MARKET_SPOT_FIRST && market <= MARKET_SPOT_LAST;
    }

    /** A Shanghai bond reverse repo: the repo group, or a bond of the 204 code range. */
    public static boolean isSHBondsReverseRepo(short market, short group, String code) {
        return market == MARKET_SH && (group == GROUP_REPO
                || (group == GROUP_BOND && code != null && code.startsWith("204")));
    }

    /** A Shenzhen bond reverse repo. */
    public static boolean isSZBondsReverseRepo(short market, short group) {
        return market == MARKET_SZ && group == GROUP_REPO;
    }

    /** A bond reverse repo of either exchange. */
    public static boolean isBondsBackReverse(PbNameTableItem item) {
        return item != null && (isSHBondsReverseRepo(item.MarketID, item.GroupFlag, item.ContractID)
                || isSZBondsReverseRepo(item.MarketID, item.GroupFlag));
    }

    /** Futures, futures options and stock options are settled daily: their base is the settlement. */
    private static boolean isSettled(PbStockRecord stock) {
        short market = stock.HQRecord != null ? stock.HQRecord.MarketID : stock.MarketID;
        return isFuturesMarket(market) || isStockQiQuan(market);
    }

    private static int pick(boolean settled, int clear, int close) {
        if (settled) {
            return clear != 0 ? clear : close;
        }
        return close != 0 ? close : clear;
    }

    /**
     * The base price of change figures: the last settlement for daily settled instruments, the
     * last close for the rest, each falling back to the other when 0. 0 without a quote.
     */
    public static int getLastBasePrice(PbStockRecord stock) {
        if (stock == null || stock.HQRecord == null) {
            return 0;
        }
        PbHQRecord hq = stock.HQRecord;
        return pick(isSettled(stock), hq.nLastClear, hq.nLastClose);
    }

    /** The same base taken from the previous K-line bar, else from the quote. */
    public static int getLastBasePriceWithPreKLine(PbStockRecord stock, PbKLineRecord preKLine) {
        if (stock == null) {
            return 0;
        }
        int price = preKLine == null ? 0 : pick(isSettled(stock), preKLine.clearPrice, preKLine.close);
        return price != 0 ? price : getLastBasePrice(stock);
    }

    /** The same base taken from the trend data, else from the quote. */
    public static int getLastBasePriceForTrend(PbStockRecord stock, PbTrendRecord trend) {
        if (stock == null) {
            return 0;
        }
        int price = trend == null ? 0 : pick(isSettled(stock), trend.lastClear, trend.lastClose);
        return price != 0 ? price : getLastBasePrice(stock);
    }
}
