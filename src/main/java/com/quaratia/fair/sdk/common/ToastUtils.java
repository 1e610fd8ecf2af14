/*
 * Posts the toast to the main looper so any thread may call it; called on the main thread, it
 * returns before the toast is shown.
 */
package com.quaratia.fair.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 在主线程弹出长提示，工作线程也可以调用
     */
    public static void showLongToast(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
