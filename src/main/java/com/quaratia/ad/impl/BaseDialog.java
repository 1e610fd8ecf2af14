/*
 * Titleless dialog that the user cannot cancel, styled with a style resource looked up by name;
 * its context is cast to Activity, so it must be given one.
 */
package com.quaratia.ad.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class BaseDialog extends Dialog {
    public Activity mContext;

    public BaseDialog(Context context) {
        super(context, ResourcesUtils.getStyle(context, "dt_login_dialog_style"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(false);
        this.mContext = (Activity) context;
    }
}
