package com.galrero.pbmobile.utils;

import com.galrero.commutils.fileutils.PbPreferenceEngine;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps of text kept in the app's preferences ("MySettingConfig"), each as JSON under its key.
 */
public class SPUtils {
    private static final String FILE = "MySettingConfig";

    /** The map saved under key; empty when none was saved. */
    public static HashMap<String, String> getMap(String key) {
        HashMap<String, String> map = new HashMap<>();
        Object saved = JSONValue.parse(PbPreferenceEngine.getInstance().getString(FILE, key, "{}"));
        if (saved instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) saved).entrySet()) {
                map.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return map;
    }

    public static void saveMap(String key, HashMap<String, String> map) {
        PbPreferenceEngine.getInstance().saveString(FILE, key, JSONObject.toJSONString(map));
    }
}
