/*
 * Stand-in for the quote server and the client module that reaches it, registered as
 * "PbModuleHQ". The real server is outside code that can't be had here. This one serves the
 * instruments of instruments.json (beside this file): each market's name table, the quotes of
 * subscribed codes, pushed as message 1002, and a code's trend of the day, answered as message
 * 1000 with function 11, both on the main looper. Quotes are the day's snapshot at the close; the
 * five levels step one tick from the latest price; the trend runs from the open through the high
 * and the low to the latest price. Group flags as PbDataTools reads them: 0 share (and the stock
 * option, whose market tells it apart), 3 fund (ETF), 4 bond reverse repo.
 */
package com.galrero.hqunit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;
import net.minidev.json.parser.JSONParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class PbHQServerStandIn implements PbHQService {
    /** Quote field id and the instrument's key it comes from. */
    private static final String[][] QUOTE_FIELDS = {{"1", "close"}, {"2", "open"}, {"3", "high"}, {"4", "low"},
            {"5", "last"}, {"6", "vol"}, {"7", "amt"}, {"70", "up"}, {"71", "down"}, {"33", "mult"}, {"307", "strike"},
            {"308", "expiry"}, {"3201", "hisVol"}, {"3202", "cp"}, {"3203", "underMarket"}, {"3204", "underCode"},
            {"3205", "adjust"}};

    private final Handler receiver;
    private final JSONObject table = loadResource(PbHQServerStandIn.class, "instruments.json");
    private final AtomicInteger requestNo = new AtomicInteger();

    /** receiver gets the pushes and replies. */
    public PbHQServerStandIn(Handler receiver) {
        this.receiver = receiver;
    }

    /** A JSON resource beside cls. */
    public static JSONObject loadResource(Class<?> cls, String name) {
        try (InputStream in = cls.getResourceAsStream(name)) {
            return (JSONObject) new JSONParser(JSONParser.MODE_PERMISSIVE).parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    /** The instruments and markets (the trade server stand-in reads them too). */
    public static JSONObject instrumentTable() {
        return loadResource(PbHQServerStandIn.class, "instruments.json");
    }

    /** The trade day: today, or the Monday after a weekend. */
    public static Calendar tradeDay() {
        Calendar day = Calendar.getInstance();
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return day;
    }

    public static String yyyyMMdd(Calendar day) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
    }

    private JSONObject market(String market) {
        for (Object m : (List<?>) table.get("markets")) {
            if (((JSONObject) m).getAsString("market").equals(market)) {
                return (JSONObject) m;
            }
        }
        return null;
    }

    private JSONObject instrument(String market, String code) {
        for (Object item : (List<?>) table.get("instruments")) {
            JSONObject ins = (JSONObject) item;
            if (ins.getAsString("market").equals(market) && ins.getAsString("code").equals(code)) {
                return ins;
            }
        }
        return null;
    }

    @Override
    public String HQGetNameTable(short market) {
        JSONObject m = market(String.valueOf(market));
        JSONObject reply = new JSONObject();
        if (m == null) {
            reply.put("1", "-1");
            reply.put("2", "无此市场：" + market);
            return reply.toJSONString();
        }
        JSONArray rows = new JSONArray();
        for (Object item : (List<?>) table.get("instruments")) {
            JSONObject ins = (JSONObject) item;
            if (ins.getAsString("market").equals(m.getAsString("market"))) {
                JSONObject row = new JSONObject();
                row.put("9", ins.getAsString("market"));
                row.put("10", ins.getAsString("code"));
                row.put("12", ins.getAsString("name"));
                row.put("11", ins.getAsString("group"));
                row.put("13", ins.getAsString("py"));
                row.put("16", ins.getAsString("unit"));
                row.put("19", ins.getAsString("dec"));
                rows.add(row);
            }
        }
        reply.put("1", "0");
        reply.put("50", yyyyMMdd(tradeDay()));
        reply.put("55", m.get("start"));
        reply.put("56", m.get("end"));
        reply.put("data", rows);
        return reply.toJSONString();
    }

    @Override
    public int HQSubscribe(int owner, int receiverId, int flag, String json) {
        int no = requestNo.incrementAndGet();
        Object request = JSONValue.parse(json);
        receiver.post(() -> {
            JSONArray rows = new JSONArray();
            Object codes = request instanceof JSONObject ? ((JSONObject) request).get("1") : null;
            if (codes instanceof List) {
                for (Object c : (List<?>) codes) {
                    JSONObject ins = c instanceof JSONObject
                            ? instrument(((JSONObject) c).getAsString("2"), ((JSONObject) c).getAsString("3")) : null;
                    if (ins != null) {
                        rows.add(quote(ins));
                    }
                }
            }
            if (!rows.isEmpty()) {
                JSONObject push = new JSONObject();
                push.put("1", "0");
                push.put("data", rows);
                send(1002, owner, receiverId, no, 0, push);
            }
        });
        return no;
    }

    @Override
    public int HQQueryTrend(int owner, int receiverId, short market, String code, String json) {
        int no = requestNo.incrementAndGet();
        receiver.post(() -> {
            JSONObject ins = instrument(String.valueOf(market), code);
            JSONObject reply = new JSONObject();
            if (ins == null) {
                reply.put("1", "-1");
                reply.put("2", "无此合约：" + code);
            } else {
                reply.put("1", "0");
                reply.put("data", trend(ins));
            }
            send(1000, owner, receiverId, no, 11, reply);
        });
        return no;
    }

    private void send(int what, int owner, int receiverId, int no, int functionNo, JSONObject jData) {
        Message msg = Message.obtain(receiver, what);
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", 90000);
        bundle.putInt("owner", owner);
        bundle.putInt("receiver", receiverId);
        bundle.putInt("requestNO", no);
        bundle.putInt("functionNO", functionNo);
        bundle.putSerializable("jData", jData);
        msg.setData(bundle);
        receiver.dispatchMessage(msg);
    }

    private static BigDecimal num(JSONObject ins, String key) {
        String v = ins.getAsString(key);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private JSONObject quote(JSONObject ins) {
        JSONObject row = new JSONObject();
        row.put("9", ins.getAsString("market"));
        row.put("10", ins.getAsString("code"));
        for (String[] field : QUOTE_FIELDS) {
            if (ins.containsKey(field[1])) {
                row.put(field[0], ins.getAsString(field[1]));
            }
        }
        int dec = Integer.parseInt(ins.getAsString("dec"));
        BigDecimal tick = BigDecimal.ONE.movePointLeft(dec);
        BigDecimal last = num(ins, "last");
        BigDecimal up = num(ins, "up");
        BigDecimal down = num(ins, "down");
        BigDecimal mult = ins.containsKey("mult") ? num(ins, "mult") : BigDecimal.ONE;
        BigDecimal vol = num(ins, "vol");
        if (vol.signum() > 0) {
            row.put("18", num(ins, "amt").divide(vol.multiply(mult), dec, RoundingMode.HALF_UP).toPlainString());
        }
        String[] depth = ins.getAsString("depth").split(",");
        JSONArray bids = new JSONArray();
        JSONArray asks = new JSONArray();
        JSONArray bidVolumes = new JSONArray();
        JSONArray askVolumes = new JSONArray();
        for (int i = 0; i < 5; i++) {
            BigDecimal bid = last.subtract(tick.multiply(BigDecimal.valueOf(i)));
            BigDecimal ask = last.add(tick.multiply(BigDecimal.valueOf(i + 1)));
            if (bid.signum() > 0 && (down.signum() == 0 || bid.compareTo(down) >= 0)) {
                bids.add(bid.toPlainString());
                bidVolumes.add(depth[i].trim());
            }
            if (up.signum() == 0 || ask.compareTo(up) <= 0) {
                asks.add(ask.toPlainString());
                askVolumes.add(depth[4 - i].trim());
            }
        }
        row.put("72", bids);
        row.put("60", bidVolumes);
        row.put("73", asks);
        row.put("61", askVolumes);
        row.put("50", yyyyMMdd(tradeDay()));
        JSONArray ends = (JSONArray) market(ins.getAsString("market")).get("end");
        row.put("51", String.valueOf(((Number) ends.get(ends.size() - 1)).intValue() * 100000));
        return row;
    }

    /** One row a minute over the market's sessions: open, high, low and latest price at even steps. */
    private JSONArray trend(JSONObject ins) {
        JSONObject m = market(ins.getAsString("market"));
        List<?> starts = (List<?>) m.get("start");
        List<?> ends = (List<?>) m.get("end");
        JSONArray times = new JSONArray();
        for (int s = 0; s < starts.size(); s++) {
            int from = minutes(((Number) starts.get(s)).intValue()) + (s == 0 ? 0 : 1);
            int to = minutes(((Number) ends.get(s)).intValue());
            for (int t = from; t <= to; t++) {
                times.add((t / 60) * 100 + t % 60);
            }
        }
        int n = times.size();
        int dec = Integer.parseInt(ins.getAsString("dec"));
        BigDecimal[] path = {num(ins, "open"), num(ins, "high"), num(ins, "low"), num(ins, "last")};
        BigDecimal mult = ins.containsKey("mult") ? num(ins, "mult") : BigDecimal.ONE;
        BigDecimal volume = num(ins, "vol").divide(BigDecimal.valueOf(n), 0, RoundingMode.DOWN);
        BigDecimal totalAmount = BigDecimal.ZERO;
        String date = yyyyMMdd(tradeDay());
        JSONArray rows = new JSONArray();
        for (int i = 0; i < n; i++) {
            double at = (double) i * (path.length - 1) / Math.max(n - 1, 1);
            int leg = Math.min((int) at, path.length - 2);
            BigDecimal price = path[leg].add(path[leg + 1].subtract(path[leg]).multiply(BigDecimal.valueOf(at - leg)))
                    .setScale(dec, RoundingMode.HALF_UP);
            BigDecimal amount = price.multiply(volume).multiply(mult);
            totalAmount = totalAmount.add(amount);
            JSONObject row = new JSONObject();
            row.put("50", date);
            row.put("51", String.valueOf(times.get(i)));
            row.put("1", ins.getAsString("close"));
            row.put("5", price.toPlainString());
            row.put("6", volume.toPlainString());
            row.put("7", amount.toPlainString());
            if (volume.signum() > 0) {
                row.put("18", totalAmount.divide(volume.multiply(mult).multiply(BigDecimal.valueOf(i + 1)), dec, RoundingMode.HALF_UP).toPlainString());
            }
            rows.add(row);
        }
        return rows;
    }

    private static int minutes(int hhmm) {
        return hhmm / 100 * 60 + hhmm % 100;
    }
}
