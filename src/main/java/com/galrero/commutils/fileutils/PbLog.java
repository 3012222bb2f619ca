/*
 * Static wrappers that pass a tag and message straight to android.util.Log at debug, info or error
 * level; the tag-less error form uses one fixed tag.
 */
package com.galrero.commutils.fileutils;

import android.util.Log;

/**
 * Logging over android.util.Log.
 */
public class PbLog {
    private static final String TAG = "PbMobile";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Logs under the tag "PbMobile". */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
