/*
 * A single shared instance reads and writes typed values in named SharedPreferences files of the
 * application object; each call looks the file up again by name, so callers can mix files freely.
 */
package com.galrero.commutils.fileutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrero.pbmobile.PbMobileApplication;

/**
 * The app's settings, kept in SharedPreferences. The first argument of each method names the
 * preferences file (the code uses "MySettingConfig").
 */
public class PbPreferenceEngine {
    private static final PbPreferenceEngine instance = new PbPreferenceEngine();

    public static PbPreferenceEngine getInstance() {
        return instance;
    }

    private SharedPreferences preferences(String file) {
        // This needs PbMobileApplication.onCreate to have run first: before that, getInstance()
        // returns null and this line throws NullPointerException.
        return PbMobileApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public int getInt(String file, String key, int def) {
        return preferences(file).getInt(key, def);
    }

    public boolean getBoolean(String file, String key, boolean def) {
        return preferences(file).getBoolean(key, def);
    }

    public String getString(String file, String key, String def) {
        return preferences(file).getString(key, def);
    }

    public void saveString(String file, String key, String value) {
        preferences(file).edit().putString(key, value).apply();
    }
}
