/*
 * Stand-in for the cloud-push service (the "PbModuleYunTZ" module of the host program), which
 * cannot be had here. It pushes nothing: it keeps the push state it is sent - whether push is
 * started, a new handle for each start, the ring settings per message type, the last parameters -
 * and is ready once parameters have arrived.
 */
package com.galrero.yuntzmodule;

import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbYunTZModule implements PbYunTZRequestService {
    public boolean started;
    /** The handle of the last start; 0 before any. */
    public int handle;
    /** The last start's fields (UserID, BrokerID, Token, Platform, Method). */
    public JSONObject startParams;
    /** The last parameters, {"public":{...},"private":{...}}. */
    public JSONObject params;
    /** Per message type: ringType, isMute, ringName. */
    public final Map<Integer, JSONObject> rings = new HashMap<>();

    @Override
    public synchronized void ModifyParam(String json) {
        Object parsed = JSONValue.parse(json);
        if (parsed instanceof JSONObject) {
            params = (JSONObject) parsed;
        }
    }

    @Override
    public synchronized boolean IsServiceReady() {
        return params != null;
    }

    @Override
    public synchronized void UpdateRing(int msgType, int ringType, int isMute, String ringName) {
        JSONObject ring = new JSONObject();
        ring.put("ringType", ringType);
        ring.put("isMute", isMute);
        ring.put("ringName", ringName);
        rings.put(msgType, ring);
    }

    /** Starts push for the user in json; the new handle, or -1 when json is no object. */
    @Override
    public synchronized int StartPushService(String json) {
        Object parsed = JSONValue.parse(json);
        if (!(parsed instanceof JSONObject)) {
            return -1;
        }
        startParams = (JSONObject) parsed;
        started = true;
        return ++handle;
    }

    /** Stops push; 0 when it was started, -1 when not. */
    @Override
    public synchronized int StopPushService() {
        int ret = started ? 0 : -1;
        started = false;
        return ret;
    }
}
