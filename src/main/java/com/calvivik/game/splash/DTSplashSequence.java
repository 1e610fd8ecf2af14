package com.calvivik.game.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏序列：按加入的顺序逐张展示，最后一张结束后回调 onFinish
 */
public class DTSplashSequence {

    /**
     * 每张闪屏的展示时长
     */
    public static final long SPLASH_DURATION = 2000;

    private final List<DTSplash> mSplashes = new ArrayList<>();
    private boolean mStarted;

    public void add(DTSplash splash) {
        mSplashes.add(splash);
    }

    /**
     * Plays once: a later call returns at once. An empty sequence never finishes, since the caller
     * that queued nothing ends the splash itself.
     */
    public void show(final Activity activity, final DTSplashListener listener) {
        if (mStarted || mSplashes.isEmpty()) {
            return;
        }
        mStarted = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Runnable() {
            private int index = 0;

            @Override
            public void run() {
                if (index < mSplashes.size()) {
                    mSplashes.get(index++).show(activity);
                    handler.postDelayed(this, SPLASH_DURATION);
                } else {
                    listener.onFinish();
                }
            }
        }.run();
    }
}
