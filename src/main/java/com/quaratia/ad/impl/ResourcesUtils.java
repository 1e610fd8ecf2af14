/*
 * Looks up resource ids by name and type in this app's own package; Resources.getIdentifier
 * returns 0 when no such resource exists, and callers get that 0 unchanged.
 */
package com.quaratia.ad.impl;

import android.content.Context;

/**
 * 按名字查找本应用的资源 id
 */
public class ResourcesUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
