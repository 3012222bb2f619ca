/*
 * Stand-in for the broker's trade server and the client module that reaches it, registered as
 * "PbModuleTrade". The real server is outside code that can't be had here. This one keeps the
 * accounts of demo_account.json (beside this file) and reads the instruments of the quote
 * stand-in's table. It signs in (Login), and answers each request on the main looper as message
 * 1000 from its state and from what it was sent: funds (6012), holdings (6014) and today's orders
 * (6019); orders (6021, and 9124 for a bond reverse repo), checked against the code, the lot, the
 * price limits and the funds or holdings, which stay frozen while the order is pending (there is
 * no exchange: orders are not filled); cancels (6022); the largest quantity (6044); a position
 * (6015); a reverse repo's days (9133); a code's trade information (9137); the margin lists
 * (7006, 7106); the suitability functions (20010, 20011, 20001, 20004, 20007, 20008, 9134, 9135,
 * 6406); and the logout (6002).
 */
package com.galrero.tradeModule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrero.hqunit.PbHQServerStandIn;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PbTradeServerStandIn implements PbTradeRequestService {
    private static final String CANCELLABLE = "012";

    private final Handler receiver;
    private final JSONObject instruments = PbHQServerStandIn.instrumentTable();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<Integer, Account> sessions = new ConcurrentHashMap<>();
    /** Request numbers, unique across every instance, so a reply never passes for another's. */
    private static final AtomicInteger requestNo = new AtomicInteger();
    private int lastOrderNo;

    /** One account's data and what the server keeps for it. */
    private static class Account {
        final JSONObject data;
        BigDecimal available;
        BigDecimal credit;
        BigDecimal frozen = BigDecimal.ZERO;
        /** Per "market:code": {quantity, available}. */
        final Map<String, long[]> holdings = new LinkedHashMap<>();
        final Map<String, long[]> liabilities = new LinkedHashMap<>();
        final Map<String, long[]> borrowable = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final Set<String> confirmedLimits = new HashSet<>();
        boolean declared;
        boolean agreementSigned;
        boolean warningsAccepted;

        Account(JSONObject data) {
            this.data = data;
            available = new BigDecimal(data.getAsString("funds"));
            credit = data.containsKey("credit") ? new BigDecimal(data.getAsString("credit")) : BigDecimal.ZERO;
            fill(holdings, data.get("holdings"));
            fill(liabilities, data.get("liabilities"));
            fill(borrowable, data.get("borrowable"));
            agreementSigned = "1".equals(risk().getAsString("agreement"));
        }

        private static void fill(Map<String, long[]> map, Object rows) {
            if (rows instanceof List) {
                for (Object r : (List<?>) rows) {
                    JSONObject row = (JSONObject) r;
                    long qty = Long.parseLong(row.getAsString("qty"));
                    map.put(row.getAsString("market") + ":" + row.getAsString("code"), new long[]{qty, qty});
                }
            }
        }

        JSONObject risk() {
            return (JSONObject) data.get("risk");
        }

        boolean margin() {
            return "5".equals(data.getAsString("loginType"));
        }

        /** The market's shareholder account numbered gdzh, or its first one when gdzh is empty. */
        JSONObject shareholder(String market, String gdzh) {
            for (Object s : (List<?>) data.get("shareholders")) {
                JSONObject share = (JSONObject) s;
                if (share.getAsString("market").equals(market) && (gdzh.isEmpty() || gdzh.equals(share.getAsString("gdzh")))) {
                    return share;
                }
            }
            return null;
        }
    }

    /** A pending order and what it froze: funds or credit (amount), a holding or borrowable stock (qty). */
    private static class Order {
        JSONObject row;
        String pool;
        String key;
        BigDecimal amount = BigDecimal.ZERO;
        long qty;
    }

    /** receiver gets the replies. */
    public PbTradeServerStandIn(Handler receiver) {
        this.receiver = receiver;
        for (Object a : (List<?>) demoAccounts().get("accounts")) {
            accounts.add(new Account((JSONObject) a));
        }
    }

    /** The accounts file; the first account is the demo account that the start signs in. */
    public static JSONObject demoAccounts() {
        return PbHQServerStandIn.loadResource(PbTradeServerStandIn.class, "demo_account.json");
    }

    @Override
    public String Login(int cid, String json) {
        JSONObject req = parse(json);
        for (Account a : accounts) {
            if (a.data.getAsString("account").equals(field(req, "51")) && a.data.getAsString("password").equals(field(req, "58"))) {
                if (!a.data.getAsString("loginType").equals(field(req, "59"))) {
                    return error(-2, "账户类型不符").toJSONString();
                }
                sessions.put(cid, a);
                JSONArray rows = new JSONArray();
                for (Object sh : (List<?>) a.data.get("shareholders")) {
                    JSONObject share = (JSONObject) sh;
                    rows.add(row("52", share.getAsString("gdzh"), "54", share.getAsString("market"), "161", share.getAsString("seat")));
                }
                JSONObject reply = ok(rows);
                reply.putAll(row("51", a.data.getAsString("account"), "55", a.data.getAsString("name"),
                        "59", a.data.getAsString("loginType"), "56", a.data.getAsString("userId"),
                        "57", a.data.getAsString("token"), "168", a.data.getAsString("protectPrice")));
                return reply.toJSONString();
            }
        }
        return error(-1, "账号或密码错误").toJSONString();
    }

    @Override
    public int WTRequest(int owner, int receiverId, int cid, int functionNo, String json) {
        int no = requestNo.incrementAndGet();
        JSONObject req = parse(json);
        receiver.post(() -> {
            Message msg = Message.obtain(receiver, 1000);
            Bundle bundle = new Bundle();
            bundle.putInt("moduleId", 90002);
            bundle.putInt("owner", owner);
            bundle.putInt("receiver", receiverId);
            bundle.putInt("reservId", cid);
            bundle.putInt("requestNO", no);
            bundle.putInt("functionNO", functionNo);
            bundle.putSerializable("jData", answer(sessions.get(cid), cid, functionNo, req));
            msg.setData(bundle);
            receiver.dispatchMessage(msg);
        });
        return no;
    }

    private JSONObject answer(Account a, int cid, int functionNo, JSONObject req) {
        if (a == null) {
            return error(-1, "连接未登录或已断开");
        }
        switch (functionNo) {
            case 6002:
                sessions.remove(cid);
                return ok(new JSONArray());
            case 6012:
                return ok(rows(funds(a)));
            case 6014:
            case 6015:
                return holdings(a, field(req, "54"), field(req, "63"));
            case 6019: {
                JSONArray rows = new JSONArray();
                for (Order o : a.orders) {
                    rows.add(o.row);
                }
                return ok(rows);
            }
            case 6021:
            case 9124:
                return order(a, req, functionNo == 9124);
            case 6022:
                return cancel(a, field(req, "65"));
            case 6044:
                return maxQuantity(a, req);
            case 9133:
                return repoDays(field(req, "54"), field(req, "63"));
            case 9137:
                return codeInfo(a, field(req, "54"), field(req, "63"));
            case 7006:
            case 7106:
                return marginList(a, functionNo == 7006 ? a.liabilities : a.borrowable);
            default:
                return suitability(a, functionNo, req);
        }
    }

    private JSONObject funds(Account a) {
        BigDecimal value = BigDecimal.ZERO;
        for (Map.Entry<String, long[]> h : a.holdings.entrySet()) {
            JSONObject ins = instrument(h.getKey());
            value = value.add(num(ins, "last").multiply(mult(ins)).multiply(BigDecimal.valueOf(h.getValue()[0])));
        }
        return row("93", money(a.available), "94", money(a.frozen), "95", money(value),
                "97", money(a.available.add(a.frozen).add(value)));
    }

    private JSONObject holdings(Account a, String market, String code) {
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, long[]> h : a.holdings.entrySet()) {
            String[] mc = h.getKey().split(":");
            if (h.getValue()[0] > 0 && (market.isEmpty() || market.equals(mc[0])) && (code.isEmpty() || code.equals(mc[1]))) {
                JSONObject share = a.shareholder(mc[0], "");
                rows.add(row("52", share == null ? "" : share.getAsString("gdzh"), "54", mc[0], "63", mc[1],
                        "64", instrument(h.getKey()).getAsString("name"), "135", h.getValue()[0], "137", h.getValue()[1]));
            }
        }
        return ok(rows);
    }

    private JSONObject order(Account a, JSONObject req, boolean repo) {
        String market = field(req, "54");
        String code = field(req, "63");
        String key = market + ":" + code;
        JSONObject ins = instrument(key);
        if (ins == null) {
            return error(-1, "证券代码不存在：" + code);
        }
        JSONObject share = a.shareholder(market, field(req, "52"));
        if (share == null) {
            return error(-2, a.shareholder(market, "") == null ? "没有该市场的股东账户" : "股东账户不正确：" + field(req, "52"));
        }
        char kind = field(req, "112").isEmpty() ? '0' : field(req, "112").charAt(0);
        boolean sell = repo || "1".equals(field(req, "117"));
        if (repo && (num(ins, "face").signum() == 0 || kind != 'C')) {
            return error(-4, num(ins, "face").signum() == 0 ? "不是债券逆回购代码：" + code : "不支持融资回购");
        }
        if (!repo && "abcdgh".indexOf(kind) >= 0 && !a.margin()) {
            return error(-5, "非信用账户不能做融资融券交易");
        }
        long qty = parseLong(field(req, "130"));
        long lot = Long.parseLong(ins.getAsString("lot"));
        long[] holding = a.holdings.get(key);
        boolean wholeHolding = sell && !repo && kind != 'b' && holding != null && qty == holding[1];
        if (qty <= 0 || (qty % lot != 0 && !wholeHolding)) {
            return error(-6, "委托数量须为" + lot + "的整数倍");
        }
        BigDecimal price = orderPrice(ins, field(req, "129"), field(req, "155"), sell);
        BigDecimal up = num(ins, "up");
        if (!repo && (price.signum() <= 0 || (up.signum() > 0 && (price.compareTo(up) > 0 || price.compareTo(num(ins, "down")) < 0)))) {
            return error(-7, "委托价格超出涨跌停范围");
        }
        Order o = new Order();
        o.key = key;
        if (!sell || repo) {
            o.pool = kind == 'a' ? "credit" : "funds";
            o.amount = repo ? num(ins, "face").multiply(BigDecimal.valueOf(qty)) : price.multiply(mult(ins)).multiply(BigDecimal.valueOf(qty));
            if ((o.pool.equals("credit") ? a.credit : a.available).compareTo(o.amount) < 0) {
                return error(-8, o.pool.equals("credit") ? "可用融资额度不足" : "可用资金不足");
            }
        } else {
            o.pool = kind == 'b' ? "borrow" : "holding";
            o.qty = qty;
            long[] stock = (kind == 'b' ? a.borrowable : a.holdings).get(key);
            if (stock == null || stock[1] < qty) {
                return error(-9, kind == 'b' ? "可融券数量不足" : "可用股份不足");
            }
        }
        freeze(a, o, 1);
        o.row = row("52", share.getAsString("gdzh"), "54", market, "63", code, "64", ins.getAsString("name"),
                "65", String.valueOf(++lastOrderNo), "113", "0", "117", sell ? "1" : "0", "127", a.margin() ? "1" : "0",
                "129", price.toPlainString(), "130", qty, "156", "1", "157", "已报",
                "160", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()), "161", share.getAsString("seat"),
                "162", field(req, "162"));
        a.orders.add(o);
        return ok(rows(row("65", o.row.getAsString("65"), "160", o.row.getAsString("160"))));
    }

    /** The order's price: the sent limit price, or for a market order the limit it may reach. */
    private static BigDecimal orderPrice(JSONObject ins, String price, String priceType, boolean sell) {
        try {
            if (priceType.isEmpty() || priceType.equals("0")) {
                return new BigDecimal(price);
            }
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
        BigDecimal limit = num(ins, sell ? "down" : "up");
        return limit.signum() > 0 ? limit : num(ins, "last");
    }

    /** Freezes (sign 1) or releases (sign -1) what the order holds. */
    private static void freeze(Account a, Order o, int sign) {
        if (o.pool.equals("funds")) {
            a.available = a.available.subtract(o.amount.multiply(BigDecimal.valueOf(sign)));
            a.frozen = a.frozen.add(o.amount.multiply(BigDecimal.valueOf(sign)));
        } else if (o.pool.equals("credit")) {
            a.credit = a.credit.subtract(o.amount.multiply(BigDecimal.valueOf(sign)));
        } else {
            (o.pool.equals("borrow") ? a.borrowable : a.holdings).get(o.key)[1] -= sign * o.qty;
        }
    }

    private JSONObject cancel(Account a, String orderNo) {
        for (Order o : a.orders) {
            if (o.row.getAsString("65").equals(orderNo)) {
                if (CANCELLABLE.indexOf(o.row.getAsString("156")) < 0) {
                    return error(-2, "委托" + orderNo + "已" + o.row.getAsString("157") + "，不能撤单");
                }
                freeze(a, o, -1);
                o.row.put("156", "4");
                o.row.put("157", "已撤");
                return ok(rows(row("65", orderNo)));
            }
        }
        return error(-1, "委托不存在：" + orderNo);
    }

    private JSONObject maxQuantity(Account a, JSONObject req) {
        String key = field(req, "54") + ":" + field(req, "63");
        JSONObject ins = instrument(key);
        if (ins == null) {
            return error(-1, "证券代码不存在：" + field(req, "63"));
        }
        char kind = field(req, "112").isEmpty() ? '0' : field(req, "112").charAt(0);
        if ("abcdgh".indexOf(kind) >= 0 && !a.margin()) {
            return error(-5, "非信用账户不能做融资融券交易");
        }
        long max;
        if ("1hdb".indexOf(kind) >= 0) {
            long[] stock = (kind == 'b' ? a.borrowable : a.holdings).get(key);
            max = stock == null ? 0 : stock[1];
        } else {
            BigDecimal face = num(ins, "face");
            BigDecimal unitCost = face.signum() > 0 ? face : orderPrice(ins, field(req, "129"), field(req, "155"), false).multiply(mult(ins));
            long lot = Long.parseLong(ins.getAsString("lot"));
            BigDecimal pool = kind == 'a' ? a.credit : a.available;
            max = unitCost.signum() <= 0 ? 0 : pool.divide(unitCost.multiply(BigDecimal.valueOf(lot)), 0, RoundingMode.DOWN).longValue() * lot;
            long[] owed = a.liabilities.get(key);
            if (kind == 'c') {
                max = Math.min(max, owed == null ? 0 : owed[1]);
            }
        }
        return ok(rows(row("250", max)));
    }

    /** The calendar days a reverse repo holds the funds: its term, then on to the next weekday. */
    private JSONObject repoDays(String market, String code) {
        JSONObject ins = instrument(market + ":" + code);
        if (ins == null || num(ins, "face").signum() == 0) {
            return error(-1, "不是债券逆回购代码：" + code);
        }
        Calendar day = PbHQServerStandIn.tradeDay();
        day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(ins.getAsString("days")));
        int days = Integer.parseInt(ins.getAsString("days"));
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return ok(rows(row("63", code, "915", days)));
    }

    /** A code's name and, when the account keeps a shareholder account for codes like it, that account (7143). */
    private JSONObject codeInfo(Account a, String market, String code) {
        JSONObject ins = instrument(market + ":" + code);
        if (ins == null) {
            return error(-1, "证券代码不存在：" + code);
        }
        String special = "";
        for (Object sh : (List<?>) a.data.get("shareholders")) {
            String prefix = ((JSONObject) sh).getAsString("prefix");
            if (prefix != null && code.startsWith(prefix) && market.equals(((JSONObject) sh).getAsString("market"))) {
                special = ((JSONObject) sh).getAsString("gdzh");
            }
        }
        return ok(rows(row("54", market, "63", code, "64", ins.getAsString("name"), "7143", special)));
    }

    private JSONObject marginList(Account a, Map<String, long[]> list) {
        if (!a.margin()) {
            return error(-1, "非信用账户");
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, long[]> e : list.entrySet()) {
            String[] mc = e.getKey().split(":");
            rows.add(row("54", mc[0], "512", mc[1], "64", instrument(e.getKey()).getAsString("name"),
                    "135", e.getValue()[0], "137", e.getValue()[1]));
        }
        return ok(rows);
    }

    private JSONObject suitability(Account a, int functionNo, JSONObject req) {
        JSONObject risk = a.risk();
        String today = PbHQServerStandIn.yyyyMMdd(PbHQServerStandIn.tradeDay());
        Calendar soon = PbHQServerStandIn.tradeDay();
        soon.add(Calendar.DAY_OF_MONTH, 30);
        String in30Days = PbHQServerStandIn.yyyyMMdd(soon);
        JSONArray rows = new JSONArray();
        switch (functionNo) {
            case 20010:
                for (Object l : (List<?>) risk.get("restrictions")) {
                    if (!a.confirmedLimits.contains(((JSONObject) l).getAsString("44"))) {
                        rows.add(l);
                    }
                }
                return ok(rows);
            case 20011:
                for (Object l : (List<?>) risk.get("restrictions")) {
                    if (((JSONObject) l).getAsString("44").equals(field(req, "44"))) {
                        if ("1".equals(field(req, "362"))) {
                            a.confirmedLimits.add(field(req, "44"));
                        }
                        return ok(rows);
                    }
                }
                return error(-1, "无此限制记录：" + field(req, "44"));
            case 20001: {
                String level = risk.getAsString("level");
                String expiry = risk.getAsString("expiry");
                String state = level.isEmpty() || expiry.isEmpty() ? "3" : expiry.compareTo(today) < 0 ? "1"
                        : expiry.compareTo(in30Days) <= 0 ? "2" : "";
                String url = risk.getAsString("testUrl");
                boolean special = "1".equals(risk.getAsString("special")) && !a.declared;
                return ok(rows(row("572", level, "574", risk.getAsString("levelName"), "672", state,
                        "957", risk.getAsString("forceQuit"), "935", risk.getAsString("professional"),
                        "976", a.agreementSigned ? "0" : "1", "2065", risk.getAsString("countdown"),
                        "7046", url.isEmpty() ? "0" : "1", "7045", url, "937", special ? "1" : "0",
                        "938", special ? risk.getAsString("specialText") : "", "973", level)));
            }
            case 20004:
                a.declared = "1".equals(field(req, "362"));
                return ok(rows);
            case 20007:
                if (field(req, "973").isEmpty()) {
                    return error(-1, "缺少风险等级");
                }
                return ok(rows(row("974", a.agreementSigned ? "1" : "2", "973", field(req, "973"), "975", "0",
                        "972", "您的风险承受能力等级为" + risk.getAsString("levelName") + "（" + field(req, "973")
                                + "级），所购产品的风险等级可能高于您的风险承受能力，请确认已知晓并愿意承担相应风险。")));
            case 20008:
                a.agreementSigned = true;
                return ok(rows);
            case 9134:
                if (!a.warningsAccepted) {
                    for (Object w : (List<?>) risk.get("warnings")) {
                        rows.add(row("919", "1", "190", w));
                    }
                }
                return ok(rows);
            case 9135:
                a.warningsAccepted = "1".equals(field(req, "362"));
                return ok(rows);
            case 6406: {
                String idExpiry = risk.getAsString("idExpiry");
                String url = risk.getAsString("idUrl");
                String date = idExpiry.substring(0, 4) + "-" + idExpiry.substring(4, 6) + "-" + idExpiry.substring(6);
                String text = idExpiry.compareTo(today) < 0 ? "您的身份证件已于" + date + "到期，请及时更新"
                        : idExpiry.compareTo(in30Days) <= 0 ? "您的身份证件将于" + date + "到期，请及时更新" : "";
                return ok(rows(row("814", text.isEmpty() ? "0" : "1", "481", text, "7046", url.isEmpty() ? "0" : "1", "7045", url)));
            }
            default:
                return error(-100, "不支持的功能号：" + functionNo);
        }
    }

    private JSONObject instrument(String marketAndCode) {
        for (Object m : (List<?>) instruments.get("markets")) {
            JSONObject market = (JSONObject) m;
            if (marketAndCode.startsWith(market.getAsString("trade") + ":")) {
                String code = marketAndCode.substring(market.getAsString("trade").length() + 1);
                for (Object item : (List<?>) instruments.get("instruments")) {
                    JSONObject ins = (JSONObject) item;
                    if (ins.getAsString("market").equals(market.getAsString("market")) && ins.getAsString("code").equals(code)) {
                        return ins;
                    }
                }
            }
        }
        return null;
    }

    private static JSONObject parse(String json) {
        Object parsed = json == null || json.isEmpty() ? null : JSONValue.parse(json);
        return parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
    }

    /** The value of a field, "" when json has none. */
    private static String field(JSONObject json, String key) {
        String v = json.getAsString(key);
        return v == null ? "" : v;
    }

    private static long parseLong(String text) {
        try {
            return new BigDecimal(text).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal num(JSONObject ins, String key) {
        String v = ins.getAsString(key);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static BigDecimal mult(JSONObject ins) {
        return ins.containsKey("mult") ? num(ins, "mult") : BigDecimal.ONE;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A row of field id and value pairs, values as text. */
    private static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return row;
    }

    private static JSONArray rows(JSONObject row) {
        JSONArray rows = new JSONArray();
        rows.add(row);
        return rows;
    }

    private static JSONObject ok(JSONArray rows) {
        JSONObject reply = new JSONObject();
        reply.put("1", "0");
        reply.put("2", "");
        reply.put("data", rows);
        return reply;
    }

    private static JSONObject error(int code, String text) {
        JSONObject reply = new JSONObject();
        reply.put("1", String.valueOf(code));
        reply.put("2", text);
        return reply;
    }
}
