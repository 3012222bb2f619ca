package com.galrero.commutils.fileutils;

import net.minidev.json.JSONValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the text of a JSON object, members in the order first put. put(key, value, false) adds
 * value as a JSON string (null as null); put(key, value, true) inserts value unchanged, for text
 * that already is JSON. Putting a key again replaces its value in place.
 */
public class PbJSONObject {
    private final Map<String, String> members = new LinkedHashMap<>();

    public void put(String key, String value, boolean raw) {
        String text;
        if (value == null) {
            text = "null";
        } else {
            text = raw ? value : "\"" + JSONValue.escape(value) + "\"";
        }
        members.put(key, text);
    }

    /** The object's text, such as {"2":"1000","3":"600000"}. */
    public String getString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> member : members.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append('"').append(JSONValue.escape(member.getKey())).append("\":").append(member.getValue());
        }
        return sb.append('}').toString();
    }

    /** The same text as getString(). */
    public String toJSONString() {
        return getString();
    }
}
