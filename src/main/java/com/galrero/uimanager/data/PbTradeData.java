package com.galrero.uimanager.data;

import com.galrero.hqunit.PbNameTable;
import com.galrero.hqunit.PbNameTableItem;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One signed-in account's trade data, as the trade module's replies fill it.
 */
public class PbTradeData {
    /** Shanghai and Shenzhen stock exchanges and Shanghai stock options, in the quote module's numbering. */
    public static final short HQ_MARKET_SH = 1000;
    public static final short HQ_MARKET_SZ = 1001;
    public static final short HQ_MARKET_SH_OPTION = 9000;

    public int cid;
    private JSONObject stepOptionDealedList = new JSONObject();

    /** Whether the account is signed in. */
    public boolean mTradeLoginFlag;
    /** Whether the account may send market orders with a protection price. */
    public boolean sjProtePermission;
    /** The funds summary lines, built once by the order page. */
    public ArrayList<PbTradeZJRecord> m_ZJDataList = new ArrayList<>();

    /** The last replies of 6012 funds, 6014 holdings and 6019 today's orders; null until one came. */
    private JSONObject money;
    private JSONObject holdStock;
    private JSONObject drwt;
    /** The shareholder accounts: rows of 52 account, 54 trade market, 161 seat. */
    private JSONArray gdzhRows = new JSONArray();

    public PbTradeData(int cid) {
        this.cid = cid;
    }

    /** The price steps of option contracts: "data" rows of 54 market, 63 code, 1001 contract id, 245 step. */
    public JSONObject GetStepOptionDealedList() {
        return stepOptionDealedList;
    }

    /** Keeps a successful reply of a function whose data this account caches; false for others. */
    public boolean storeReply(int functionNo, JSONObject jData) {
        switch (functionNo) {
            case 6012:
                money = jData;
                return true;
            case 6014:
                holdStock = jData;
                return true;
            case 6019:
                drwt = jData;
                return true;
            default:
                return false;
        }
    }

    public JSONObject GetMoney() {
        return money;
    }

    public JSONObject GetHoldStock() {
        return holdStock;
    }

    /** Today's orders that can still be cancelled (status 0 not sent, 1 sent, 2 part filled); null before any 6019 reply. */
    public JSONArray GetDRWT_CD() {
        if (drwt == null) {
            return null;
        }
        JSONArray rows = new JSONArray();
        Object data = drwt.get("data");
        if (data instanceof List) {
            for (Object row : (List<?>) data) {
                String status = row instanceof JSONObject ? ((JSONObject) row).getAsString("156") : null;
                if ("0".equals(status) || "1".equals(status) || "2".equals(status)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Takes the shareholder accounts of the sign-in reply. */
    public void SetGDZHRows(JSONArray rows) {
        gdzhRows = rows == null ? new JSONArray() : rows;
    }

    private JSONObject firstGdzhRow(String market) {
        for (Object row : gdzhRows) {
            if (row instanceof JSONObject && market != null && market.equals(((JSONObject) row).getAsString("54"))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /** The shareholder accounts of a trade market, in sign-in order; empty when none. */
    public ArrayList<String> GetStockGDZHFromMarket(String market) {
        ArrayList<String> accounts = new ArrayList<>();
        for (Object row : gdzhRows) {
            if (row instanceof JSONObject && market != null && market.equals(((JSONObject) row).getAsString("54"))) {
                accounts.add(((JSONObject) row).getAsString("52"));
            }
        }
        return accounts;
    }

    /** The first shareholder account of a trade market, def when none. */
    public String GetGDZHFromMarket(String market, String def) {
        JSONObject row = firstGdzhRow(market);
        return row == null ? def : row.getAsString("52");
    }

    /** The seat of the trade market's first shareholder account, "" when none. */
    public String GetXWHFromMarket(String market) {
        JSONObject row = firstGdzhRow(market);
        String seat = row == null ? null : row.getAsString("161");
        return seat == null ? "" : seat;
    }

    /** The trade market ("SHSE-A", …) of a quote market; "" when none trades there. */
    public static String GetTradeMarketFromHQMarket(short market, short groupFlag) {
        switch (market) {
            case HQ_MARKET_SH:
                return "SHSE-A";
            case HQ_MARKET_SZ:
                return "SZSE-A";
            case HQ_MARKET_SH_OPTION:
                return "SHSE-OPT";
            default:
                return "";
        }
    }

    private static short hqMarketOf(String tradeMarket) {
        for (short m : new short[]{HQ_MARKET_SH, HQ_MARKET_SZ, HQ_MARKET_SH_OPTION}) {
            if (GetTradeMarketFromHQMarket(m, (short) 0).equalsIgnoreCase(tradeMarket)) {
                return m;
            }
        }
        return 0;
    }

    /**
     * The quote market of a trade market, 0 when none; the code goes into outHqCode and, when the
     * market's name table has it, its group flag into outGroupFlag.
     */
    public static int GetHQMarketAndCodeFromTradeMarketAndCode(String tradeMarket, String tradeCode, StringBuffer outHqCode, StringBuffer outGroupFlag) {
        short market = hqMarketOf(tradeMarket);
        if (outHqCode != null) {
            outHqCode.setLength(0);
            outHqCode.append(tradeCode == null ? "" : tradeCode);
        }
        PbNameTableItem item = GetNameTableItemFromTradeMarketAndCode(tradeMarket, tradeCode);
        if (item != null && outGroupFlag != null) {
            outGroupFlag.setLength(0);
            outGroupFlag.append(item.GroupFlag);
        }
        return market;
    }

    /** The name-table item of a trade market and code; null when the quote module has none. */
    public static PbNameTableItem GetNameTableItemFromTradeMarketAndCode(String market, String code) {
        short hqMarket = hqMarketOf(market);
        PbNameTable table = hqMarket == 0 ? null : PbHQDataManager.getInstance().getNameTable(hqMarket);
        PbNameTableItem item = new PbNameTableItem();
        return table != null && table.getItemData(item, hqMarket, code) ? item : null;
    }

    /** The row's value of fieldId, else of backupId (-1 for none); null when it has neither. */
    public static String GetFieldValueStringWithBackup(int fieldId, int backupId, JSONObject row) {
        if (row == null) {
            return null;
        }
        String value = fieldId < 0 ? null : row.getAsString(String.valueOf(fieldId));
        if (value == null && backupId >= 0) {
            value = row.getAsString(String.valueOf(backupId));
        }
        return value;
    }

    /** A copy of json whose nested objects and arrays are copies too; null for null. */
    public static JSONObject deepCopy(JSONObject json) {
        return json == null ? null : (JSONObject) copyValue(json);
    }

    private static Object copyValue(Object value) {
        if (value instanceof Map) {
            JSONObject copy = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(e.getKey()), copyValue(e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            JSONArray copy = new JSONArray();
            for (Object v : (List<?>) value) {
                copy.add(copyValue(v));
            }
            return copy;
        }
        return value;
    }
}
