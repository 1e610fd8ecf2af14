/*
 * Writes SDK lines under one tag; the debug flag starts false and is static, so a single
 * isDebug(true) call turns d and i on for every caller.
 */
package com.quaratia.ad.utils;

import android.util.Log;

/**
 * SDK 日志：d 和 i 只在调试模式下输出，e 总是输出
 */
public class LogUtils {

    private static final String TAG = "FairAdsSDK";

    private static boolean debug = false;

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
