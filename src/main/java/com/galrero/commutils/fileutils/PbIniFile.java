package com.galrero.commutils.fileutils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * An ini file read whole by setFilePathAndName: UTF-8 text, [section] lines, key=value lines
 * (key and value trimmed), and whole-line comments starting with ';' or '#'. Lines before the
 * first section are ignored; a repeated key keeps its last value. Until a file is read, or when
 * it is missing, every read gives its default.
 */
public class PbIniFile {
    private final Map<String, Map<String, String>> sections = new HashMap<>();

    public PbIniFile() {
    }

    /** Reads the file at path, as PbFileService.readFileWithPath finds it. */
    public void setFilePathAndName(Context context, String path) {
        sections.clear();
        String text = new PbFileService(context).readFileWithPath(path);
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        Map<String, String> section = null;
        for (String rawLine : text.split("\r\n|\r|\n")) {
            String line = rawLine.trim();
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String name = line.substring(1, line.length() - 1).trim();
                section = sections.get(name);
                if (section == null) {
                    section = new HashMap<>();
                    sections.put(name, section);
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (section != null && eq > 0) {
                section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    private String value(String section, String key) {
        Map<String, String> values = sections.get(section);
        return values == null ? null : values.get(key);
    }

    /** The key's value as an int; def when the key is missing or not an integer. */
    public int ReadInt(String section, String key, int def) {
        String v = value(section, key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The key's value; def when the key is missing (and "" when def is null too). */
    public String ReadString(String section, String key, String def) {
        String v = value(section, key);
        if (v != null) {
            return v;
        }
        return def == null ? "" : def;
    }
}
