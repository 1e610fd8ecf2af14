/*
 * Gives the screen's shorter side in pixels, e.g. 1080 for a 1080 by 2340 screen in either
 * orientation.
 */
package com.quaratia.ad.impl;

import android.content.Context;
import android.util.DisplayMetrics;

public class WindowUtils {

    /**
     * 登录类弹框的宽度：屏幕较短的一边，横竖屏都能放下
     */
    public static int getLoginWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
