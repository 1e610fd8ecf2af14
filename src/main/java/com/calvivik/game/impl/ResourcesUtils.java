/*
 * Reads one application meta-data value by casting the application context to FairApplication, so
 * an application of another class throws ClassCastException.
 */
package com.calvivik.game.impl;

import android.content.Context;

import com.quaratia.ad.impl.FairApplication;

public class ResourcesUtils {

    /**
     * 读取 application 的 meta-data，与 FairApplication 的读法相同
     */
    public static String readApplicationMetaData(Context context, String key) {
        return ((FairApplication) context.getApplicationContext()).readApplicationMetaData(key);
    }
}
