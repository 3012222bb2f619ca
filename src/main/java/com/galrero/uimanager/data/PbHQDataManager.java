/*
 * Keeps one shared cache of quote-module data. Name tables are fetched per market on first request
 * through the platform registry, parsed from JSON and never dropped. Quote records are built from
 * pushes and handed to PbHQDataOther. parseHQPushData looks each pushed code up in its market's
 * name table, so the first push of a market can also trigger that market's fetch. Every price is
 * stored as a rounded int of value times PRICE_RATE, or of the record's own rate for trend
 * minutes, so readers divide by the same rate.
 */
package com.galrero.uimanager.data;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.PbNameTable;
import com.galrero.hqunit.PbNameTableItem;
import com.galrero.platform.PbPlatMainController;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The quote data the quote module sends: the live quote cache, the markets' name tables and
 * their trade dates. Quote rows use the quote field ids: "9" market, "10" code, "1" last close,
 * "2" open, "3" high, "4" low, "5" latest, "6" volume, "7" amount, "18" average, "34" last
 * settlement, "70"/"71" limit up/down, "72"/"73" the five bid/ask prices and "60"/"61" their
 * volumes (arrays, best first), "50" trade date, "51" time; an option also has "33" contract
 * unit, "307" strike, "308" strike date, "3201" historical volatility, "3202" call 0 / put 1,
 * "3203"/"3204" underlying market and code, "3205" adjusted flag.
 */
public class PbHQDataManager {
    private static PbHQDataManager instance;
    private final PbHQDataOther hqDataOther = new PbHQDataOther();
    /**
     * Keyed by market; only successful fetches are stored, so a market whose fetch failed is asked
     * for again on the next call.
     */
    private final Map<Short, PbNameTable> nameTables = new HashMap<>();
    private final MarketInfo marketInfo = new MarketInfo();

    /** Prices are kept as ints of this many parts of one. */
    private static final int PRICE_RATE = 10000;

    public static synchronized PbHQDataManager getInstance() {
        if (instance == null) {
            instance = new PbHQDataManager();
        }
        return instance;
    }

    public PbHQDataOther getHQData_Other() {
        return hqDataOther;
    }

    /** The market's name table, read from the quote module when first asked for; null when it has none. */
    public synchronized PbNameTable getNameTable(short market) {
        PbNameTable table = nameTables.get(market);
        if (table != null) {
            return table;
        }
        // The quote module is looked up on each miss. If none is registered under PbModuleHQ, if
        // it is not a PbHQService, or if its reply is not an object or carries a negative return
        // code, the result is null and nothing is cached.
        PbModuleObject module = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleHQ", 0, module);
        if (!(module.mModuleObj instanceof PbHQService)) {
            return null;
        }
        Object reply = JSONValue.parse(((PbHQService) module.mModuleObj).HQGetNameTable(market));
        if (!(reply instanceof JSONObject) || PbSTD.StringToInt(((JSONObject) reply).getAsString("1")) < 0) {
            return null;
        }
        JSONObject json = (JSONObject) reply;
        table = new PbNameTable();
        table.MarketID = market;
        // A reply without "50" leaves the trade date empty, the same value MarketInfo reports for
        // a missing market.
        table.TradeDate = json.getAsString("50") == null ? "" : json.getAsString("50");
        // Missing or non-array "55" and "56" values become empty arrays through ints.
        table.Start = ints(json.get("55"));
        table.End = ints(json.get("56"));
        for (JSONObject row : rows(json)) {
            PbNameTableItem item = new PbNameTableItem();
            item.MarketID = market;
            item.ContractID = row.getAsString("10");
            item.ContractName = row.getAsString("12");
            item.GroupFlag = (short) PbSTD.StringToInt(row.getAsString("11"));
            // The offset is the row's position in the table: 0 for the first row, 1 for the
            // second.
            item.GroupOffset = (short) table.items.size();
            item.JianPin = row.getAsString("13");
            item.VolUnit = PbSTD.StringToInt(row.getAsString("16"));
            item.PriceDecimal = (short) PbSTD.StringToInt(row.getAsString("19"));
            table.items.add(item);
        }
        // Cached only after every row is parsed, so the table callers get back is complete.
        nameTables.put(market, table);
        return table;
    }

    /** The markets' trade dates, from their name tables. */
    public MarketInfo getMarketInfo() {
        return marketInfo;
    }

    public class MarketInfo {
        /** The market's trade date, yyyyMMdd; "" when the quote module has no such market. */
        public String getMarketTradeDate(int market) {
            // May fetch the table, so asking for a date can query the quote module; the int market
            // is narrowed to short.
            PbNameTable table = getNameTable((short) market);
            return table == null ? "" : table.TradeDate;
        }
    }

    /** Stores the quotes of a push (message 1002) in the quote cache, each marked newly updated. */
    public void parseHQPushData(JSONObject jData) {
        // Each row builds a fresh record; its name-table fields come from the cached table, which
        // is fetched here if this market has none yet.
        for (JSONObject row : rows(jData)) {
            short market = (short) PbSTD.StringToInt(row.getAsString("9"));
            String code = row.getAsString("10");
            PbStockRecord record = new PbStockRecord();
            record.MarketID = market;
            record.ContractID = code;
            record.ExchContractID = code;
            record.MarketCode = PbTradeData.GetTradeMarketFromHQMarket(market, (short) 0);
            record.PriceRate = PRICE_RATE;
            PbNameTable table = getNameTable(market);
            PbNameTableItem item = new PbNameTableItem();
            // When the table is missing or holds no item for the code, the name, group flag,
            // volume unit, decimals and Start/End stay at the record's defaults.
            if (table != null && table.getItemData(item, market, code)) {
                record.ContractName = item.ContractName;
                record.GroupFlag = item.GroupFlag;
                record.VolUnit = item.VolUnit;
                record.PriceDecimal = item.PriceDecimal;
                record.Start = table.Start;
                record.End = table.End;
            }
            String unit = row.getAsString("33");
            // Without "33" the multiplier is 1; "10000" gives 10000.0.
            record.Multiplier = unit == null ? 1 : PbSTD.StringToDouble(unit);

            PbHQRecord hq = new PbHQRecord();
            hq.MarketID = market;
            hq.ContractID = code;
            // Scaled by 10000 and rounded: "3.1415" gives 31415, and "12.34567" gives 123457.
            hq.nLastClose = price(row, "1", PRICE_RATE);
            hq.nOpenPrice = price(row, "2", PRICE_RATE);
            hq.nHighPrice = price(row, "3", PRICE_RATE);
            hq.nLowPrice = price(row, "4", PRICE_RATE);
            hq.nLastPrice = price(row, "5", PRICE_RATE);
            hq.volume = PbSTD.StringToDouble(row.getAsString("6"));
            hq.amount = PbSTD.StringToDouble(row.getAsString("7"));
            hq.nAveragePrice = price(row, "18", PRICE_RATE);
            hq.nLastClear = price(row, "34", PRICE_RATE);
            hq.nUpperLimit = price(row, "70", PRICE_RATE);
            hq.nLowerLimit = price(row, "71", PRICE_RATE);
            int[] bidVolumes = ints(row.get("60"));
            int[] askVolumes = ints(row.get("61"));
            // The price arrays stay as raw lists and go through toPrice so their decimals survive,
            // while the volumes go through ints as whole numbers.
            List<?> bidPrices = row.get("72") instanceof List ? (List<?>) row.get("72") : new ArrayList<>();
            List<?> askPrices = row.get("73") instanceof List ? (List<?>) row.get("73") : new ArrayList<>();
            // Exactly five levels are written: a list of three bids fills levels 0 to 2 and zeroes
            // 3 and 4, and entries past the fifth are dropped.
            for (int i = 0; i < 5; i++) {
                hq.buyPrice[i] = i < bidPrices.size() ? toPrice(String.valueOf(bidPrices.get(i)), PRICE_RATE) : 0;
                hq.sellPrice[i] = i < askPrices.size() ? toPrice(String.valueOf(askPrices.get(i)), PRICE_RATE) : 0;
                hq.buyVolume[i] = i < bidVolumes.length ? bidVolumes[i] : 0;
                hq.sellVolume[i] = i < askVolumes.length ? askVolumes[i] : 0;
            }
            hq.nTradeDate = PbSTD.StringToInt(row.getAsString("50"));
            hq.nUpdateTime = PbSTD.StringToInt(row.getAsString("51"));
            hq.bNewUpdated = true;
            record.HQRecord = hq;

            // The option part is built only when key "307" is present, whatever its value.
            if (row.containsKey("307")) {
                PbOptionRecord option = new PbOptionRecord();
                option.StrikePrice = PbSTD.StringToValue(row.getAsString("307"));
                option.StrikeDate = PbSTD.StringToInt(row.getAsString("308"));
                // The cast drops the fraction of the multiplier: 100.5 gives 100.
                option.StrikeUnit = (int) record.Multiplier;
                option.HisVolatility = PbSTD.StringToDouble(row.getAsString("3201"));
                option.OptionCP = (byte) PbSTD.StringToInt(row.getAsString("3202"));
                option.StockMarket = (short) PbSTD.StringToInt(row.getAsString("3203"));
                option.StockCode = row.getAsString("3204");
                String adjust = row.getAsString("3205");
                // Only the first character of "3205" is kept; a missing or empty value gives '0'.
                option.OptionAdjust = adjust == null || adjust.isEmpty() ? '0' : adjust.charAt(0);
                record.OptionRecord = option;
            }
            hqDataOther.setData(record);
        }
    }

    /**
     * The minutes of a trend reply (function 11), prices scaled by the record's PriceRate; null when
     * the reply is an error or has no rows.
     */
    public ArrayList<PbTrendRecord> parseHQTrendData(JSONObject jData, PbStockRecord record) {
        // An error code, a null reply or a missing "data" list gives null, but an empty "data"
        // list gives an empty list.
        if (jData == null || PbSTD.StringToInt(jData.getAsString("1")) < 0 || !(jData.get("data") instanceof List)) {
            return null;
        }
        // Falls back to 10000 when there is no record or its rate is 0; with a rate of 1000, "3.5"
        // becomes 3500.
        int rate = record == null || record.PriceRate == 0 ? PRICE_RATE : record.PriceRate;
        ArrayList<PbTrendRecord> trend = new ArrayList<>();
        for (JSONObject row : rows(jData)) {
            PbTrendRecord minute = new PbTrendRecord();
            minute.tradeDate = PbSTD.StringToInt(row.getAsString("50"));
            minute.time = PbSTD.StringToInt(row.getAsString("51"));
            minute.lastClose = price(row, "1", rate);
            minute.lastClear = price(row, "34", rate);
            minute.now = price(row, "5", rate);
            minute.volume = PbSTD.StringToDouble(row.getAsString("6"));
            minute.amount = PbSTD.StringToDouble(row.getAsString("7"));
            minute.average = price(row, "18", rate);
            trend.add(minute);
        }
        return trend;
    }

    private static int price(JSONObject row, String key, int rate) {
        return toPrice(row.getAsString(key), rate);
    }

    private static int toPrice(String text, int rate) {
        // Math.round gives a long that is narrowed to int, so the result holds only while value
        // times rate stays in int range, about 214748 at a rate of 10000.
        return (int) Math.round(PbSTD.StringToDouble(text) * rate);
    }

    /**
     * A missing or non-array value gives an empty array; each element is turned to text before
     * conversion, so numbers and strings are read alike.
     */
    private static int[] ints(Object value) {
        if (!(value instanceof List)) {
            return new int[0];
        }
        List<?> list = (List<?>) value;
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = PbSTD.StringToInt(String.valueOf(list.get(i)));
        }
        return result;
    }

    /** The "data" rows of a reply; none when it has no such array. */
    static List<JSONObject> rows(JSONObject json) {
        // A null reply, a missing or non-array "data", and non-object entries all give no rows, so
        // callers can loop without checks.
        List<JSONObject> rows = new ArrayList<>();
        Object data = json == null ? null : json.get("data");
        if (data instanceof List) {
            for (Object row : (List<?>) data) {
                if (row instanceof JSONObject) {
                    rows.add((JSONObject) row);
                }
            }
        }
        return rows;
    }
}
