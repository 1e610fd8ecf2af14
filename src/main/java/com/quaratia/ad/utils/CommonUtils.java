/*
 * Reads manifest meta-data through FairApplication; an application of any other class makes the
 * cast throw ClassCastException.
 */
package com.quaratia.ad.utils;

import android.content.Context;

import com.quaratia.ad.impl.FairApplication;

public class CommonUtils {

    /**
     * 读取 AndroidManifest 里的 meta-data，与 FairApplication 的读法相同
     */
    public static String getManifestMeta(Context context, String key) {
        return ((FairApplication) context.getApplicationContext()).readApplicationMetaData(key);
    }
}
