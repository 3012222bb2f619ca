package com.galrero.uimanager.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.utils.PbMsgPreProcessor;
import com.galrero.platform.PbPlatMainController;
import com.galrero.tradeModule.PbTradeRequestService;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The trade data layer: the signed-in accounts and their trade data, and the requests to the trade
 * module ("PbModuleTrade"). Each Request_* sends its fields (numeric field ids) with its function
 * number and returns the request number that the reply carries, negative when nothing was sent; a
 * cid of -1 means the current account. Request fields: 52 shareholder account, 54 trade market,
 * 63 code, 65 order number, 112 order kind (mmlb), 114 open/close flag, 117 side (0 buy, 1 sell),
 * 128 mapped price, 129 price, 130 quantity, 155 price type, 160 order time, 161 seat, 162 order
 * place, 163 flag, 164 extra.
 * <p>
 * Every module message comes to this class on the main looper: a trade reply (what 1000,
 * moduleId 90002) that succeeded is kept in the PbTradeData of its cid (6012 funds, 6014
 * holdings, 6019 today's orders), a quote push (what 1002, moduleId 90000) in PbHQDataManager;
 * then each registered PbMsgPreProcessor sees the message, then the handler set with setHandler.
 */
public class PbJYDataManager {
    private static final String TAG = "PbJYDataManager";
    /** The position of one code, asked before an option order is checked. */
    public static final int FUNCTION_JYCC = 6015;
    public static final int FUNCTION_LOGOUT = 6002;

    private static PbJYDataManager instance;
    private final Map<Integer, PbUser> users = new ConcurrentHashMap<>();
    private final Map<Integer, PbTradeData> tradeDatas = new ConcurrentHashMap<>();
    private final List<PbMsgPreProcessor> preProcessors = new CopyOnWriteArrayList<>();
    private volatile int currentCid;
    private int lastCid;
    private volatile Handler pageHandler;
    public boolean mIsNeedLoginRefresh;

    private final Handler moduleHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onModuleMessage(msg);
        }
    };

    public static synchronized PbJYDataManager getInstance() {
        if (instance == null) {
            instance = new PbJYDataManager();
        }
        return instance;
    }

    /** Where the modules send their replies and pushes. */
    public Handler getModuleHandler() {
        return moduleHandler;
    }

    /** The page handler that gets each module message last. */
    public void setHandler(Handler handler) {
        pageHandler = handler;
    }

    public void addMsgPreProcessor(PbMsgPreProcessor preProcessor) {
        if (!preProcessors.contains(preProcessor)) {
            preProcessors.add(preProcessor);
        }
    }

    private void onModuleMessage(Message msg) {
        Bundle bundle = msg.getData();
        Object jData = bundle.getSerializable("jData");
        JSONObject json = jData instanceof JSONObject ? (JSONObject) jData : null;
        int moduleId = bundle.getInt("moduleId");
        if (moduleId == 90002 && msg.what == 1000 && json != null && PbSTD.StringToInt(json.getAsString("1")) >= 0) {
            PbTradeData data = tradeDatas.get(bundle.getInt("reservId"));
            if (data != null) {
                data.storeReply(bundle.getInt("functionNO"), json);
            }
        } else if (moduleId == 90000 && msg.what == 1002) {
            PbHQDataManager.getInstance().parseHQPushData(json);
        }
        for (PbMsgPreProcessor preProcessor : preProcessors) {
            preProcessor.preHandleMsg(msg);
        }
        Handler handler = pageHandler;
        if (handler != null) {
            handler.dispatchMessage(msg);
        }
    }

    public int getCurrentCid() {
        return currentCid;
    }

    /** The current account's trade data; null before sign-in. */
    public PbTradeData getCurrentTradeData() {
        return tradeDatas.get(currentCid);
    }

    public PbTradeData getCurrentTradeData(int cid) {
        return tradeDatas.get(cid);
    }

    public PbUser getCurrentUser() {
        return users.get(currentCid);
    }

    public PbUser getUserByCid(int cid) {
        return users.get(cid);
    }

    public void clearCurrentCid() {
        currentCid = 0;
    }

    /** Drops the account's user and trade data and ends its session with the trade module. */
    public void logoutAccount(int cid) {
        users.remove(cid);
        tradeDatas.remove(cid);
        request(cid, 0, 0, FUNCTION_LOGOUT, "");
    }

    /**
     * Signs in an account on a new connection, which becomes the current one, and asks for its
     * funds, holdings and today's orders. Returns the connection's cid, negative when the sign-in
     * failed.
     */
    public int signIn(String loginType, String account, String password) {
        PbTradeRequestService service = tradeService();
        if (service == null) {
            return -1;
        }
        int cid;
        synchronized (this) {
            cid = ++lastCid;
        }
        Object parsed = JSONValue.parse(service.Login(cid, fields("51", account, "58", password, "59", loginType).toJSONString()));
        if (!(parsed instanceof JSONObject) || PbSTD.StringToInt(((JSONObject) parsed).getAsString("1")) < 0) {
            PbLog.e(TAG, "sign-in failed: " + parsed);
            return -1;
        }
        JSONObject reply = (JSONObject) parsed;
        PbUser user = new PbUser(cid, reply.getAsString("59"), reply.getAsString("51"));
        user.cloudUserId = PbSTD.StringToLong(reply.getAsString("56"));
        user.cloudToken = reply.getAsString("57") == null ? "" : reply.getAsString("57");
        PbTradeData data = new PbTradeData(cid);
        data.mTradeLoginFlag = true;
        data.sjProtePermission = "1".equals(reply.getAsString("168"));
        data.SetGDZHRows(reply.get("data") instanceof JSONArray ? (JSONArray) reply.get("data") : null);
        users.put(cid, user);
        tradeDatas.put(cid, data);
        currentCid = cid;
        Request_Money(cid, 0, 0);
        Request_HoldStock(cid, 0, 0, null, null);
        Request_DRWT(cid, 0, 0);
        return cid;
    }

    private static PbTradeRequestService tradeService() {
        PbModuleObject module = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleTrade", 0, module);
        return module.mModuleObj instanceof PbTradeRequestService ? (PbTradeRequestService) module.mModuleObj : null;
    }

    /** A request object of field id and value pairs; a null value leaves its field out. */
    private static JSONObject fields(Object... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                json.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        return json;
    }

    private int request(int cid, int owner, int receiver, int functionNo, JSONObject json) {
        return request(cid, owner, receiver, functionNo, json == null ? "" : json.toJSONString());
    }

    private int request(int cid, int owner, int receiver, int functionNo, String json) {
        PbTradeRequestService service = tradeService();
        if (service == null) {
            return -1;
        }
        return service.WTRequest(owner, receiver, cid < 0 ? currentCid : cid, functionNo, json);
    }

    /** 6012: the funds (rows of 93 available, 94 frozen, 95 market value, 97 total assets). */
    public int Request_Money(int cid, int owner, int receiver) {
        return request(cid, owner, receiver, 6012, "");
    }

    /** 6014: the holdings, of one market and code when they are given. */
    public int Request_HoldStock(int cid, int owner, int receiver, String market, String code) {
        return request(cid, owner, receiver, 6014, fields("54", market, "63", code));
    }

    /** 6019: today's orders. */
    public int Request_DRWT(int cid, int owner, int receiver) {
        return request(cid, owner, receiver, 6019, "");
    }

    /** 6044: the largest quantity that can be ordered (reply field 250). */
    public int Request_KMSL(int cid, int owner, int receiver, String market, String code, char mmbz, char kpbz,
                            String price, String gdzh, String xwh, int flag, char sjType) {
        return request(cid, owner, receiver, 6044, fields("54", market, "63", code, "112", mmbz, "114", kpbz,
                "129", price, "52", gdzh, "161", xwh, "163", flag, "155", sjType));
    }

    /** 6021: an order (reply field 65 its number). */
    public int Request_WT(int cid, int owner, int receiver, String market, String code, char mmlb, char buySell,
                          String volume, String price, String gdzh, String xwh, int flag, char sjType, String ext) {
        return request(cid, owner, receiver, 6021, fields("54", market, "63", code, "112", mmlb, "117", buySell,
                "130", volume, "129", price, "52", gdzh, "161", xwh, "163", flag, "155", sjType, "164", ext));
    }

    /** 9124: a bond reverse repo order; kind 'C' lends funds. */
    public int Request_GZWT(int cid, int owner, int receiver, String market, String code, char flagZY, String volume,
                            String price, String gdzh, String xwh, char sjType) {
        return request(cid, owner, receiver, 9124, fields("54", market, "63", code, "112", flagZY, "130", volume,
                "129", price, "52", gdzh, "161", xwh, "155", sjType));
    }

    /** 6022: cancels the order numbered wtbh. */
    public int Request_WTCD(int cid, int owner, int receiver, String wtbh, String wtsj, String gdzh, String market,
                            String code, String xwh, String xdxw, String ext) {
        return request(cid, owner, receiver, 6022, fields("65", wtbh, "160", wtsj, "52", gdzh, "54", market, "63", code,
                "161", xwh, "162", xdxw, "164", ext));
    }

    /** 9133: the days a bond reverse repo holds the funds (reply field 915). */
    public int Request_SJZYTS(int cid, int owner, int receiver, String market, String code, String gdzh, String xwh, char type) {
        return request(cid, owner, receiver, 9133, fields("54", market, "63", code, "52", gdzh, "161", xwh, "155", type));
    }

    /** 9137: a code's trade information (reply field 7143 the shareholder account it needs, if any). */
    public int Request_STINFO(int cid, int owner, int receiver, String market, String code) {
        return request(cid, owner, receiver, 9137, fields("54", market, "63", code));
    }

    /** A list query such as 7006 (margin liabilities) or 7106 (securities that can be borrowed). */
    public int Request_ListQuery(int functionNo, int owner, int receiver, int cid, String json) {
        return request(cid, owner, receiver, functionNo, json == null ? "" : json);
    }

    /** FUNCTION_JYCC on the current account: the position of one code that an order would close. */
    public int Request_JYCC(int owner, int receiver, String gdzh, String xwh, String market, String code, char mmlb,
                            char kpbz, String volume, String price, int bdFlag, char sjType, String mappedPrice) {
        return request(-1, owner, receiver, FUNCTION_JYCC, fields("52", gdzh, "161", xwh, "54", market, "63", code,
                "112", mmlb, "114", kpbz, "130", volume, "129", price, "163", bdFlag, "155", sjType, "128", mappedPrice));
    }
}
