/*
 * Stand-in for the Xiaomi game-center SDK (sign-in service), not the SDK itself: the members this
 * app calls, answering at once with no network.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Collections;
import java.util.UUID;

public class MiCommplatform {

    public static final int LOGIN_SUCCESS = 0;
    public static final int EXIT_CONFIRMED = 10001;

    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform instance = new MiCommplatform();

    /**
     * What the next login answers: success with a guest account, unless a test's own call sets
     * another code (-12 cancelled, -102 failed).
     */
    public static int loginCode = LOGIN_SUCCESS;

    /**
     * What the next exit answers: confirmed, unless a test's own call sets another code (the user
     * stays in the game).
     */
    public static int exitCode = EXIT_CONFIRMED;

    private final String guestUid = UUID.randomUUID().toString();

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.i(TAG, "init app " + appInfo.getAppId());
        listener.finishInitProcess(Collections.<String>emptyList(), 0);
        listener.onMiSplashEnd();
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "user agreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, loginCode == LOGIN_SUCCESS ? new MiAccountInfo(guestUid) : null);
    }

    /**
     * The stand-in asks nothing: the user answers at once, with exitCode.
     */
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }
}
