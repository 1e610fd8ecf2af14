/*
 * Stand-in for the Xiaomi ad SDK, not the SDK itself: the members this app calls, with no
 * network. Loads answer on the main thread, as the SDK's do once their request returns.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * What every placement's loader shares: its activity, its placement id and how a load answers.
 */
public abstract class MMAdLoader {

    public static final int ERROR_NO_PLACEMENT_ID = 1;

    protected final Activity mActivity;
    protected final String mPlacementId;

    protected MMAdLoader(Activity activity, String placementId) {
        mActivity = activity;
        mPlacementId = placementId;
    }

    public void onCreate() {
    }

    /**
     * Answers a load on the main thread: an error without a placement id, else loaded.
     */
    protected void answerLoad(final LoadAnswer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPlacementId)) {
                    answer.onError(new MMAdError(ERROR_NO_PLACEMENT_ID, "empty placement id"));
                } else {
                    answer.onLoaded();
                }
            }
        });
    }

    protected interface LoadAnswer {

        void onLoaded();

        void onError(MMAdError error);
    }
}
