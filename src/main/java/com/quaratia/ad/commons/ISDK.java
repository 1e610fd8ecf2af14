/*
 * Contract for the ad SDK facade. It covers a one-time init with an activity, a callback and a
 * listener, then ad setup and loading by placement id, one show method per ad format, exit, and
 * hooks matching the activity lifecycle for the host to call.
 */
package com.quaratia.ad.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.quaratia.ad.manager.AdsListener;
import com.quaratia.ad.model.stub.InitCallback;

/**
 * desc   : 接口
 */
public interface ISDK {
    /**
     * 初始化
     *
     * @param activity
     * @param callback
     * @param adsListener
     */
    void init(Activity activity, InitCallback callback, AdsListener adsListener);

    void adsInit(final String appId, final String appName, final FrameLayout view, final FrameLayout ysView);

    /**
     * Takes one id per format, matched by position, for the formats that the show methods below
     * display.
     */
    void adsLoad(final String bannerId, final String interstitialId, final String interstitialRId, final String rewardedId, final String templateId, final String feedPosId);

    void showBannerAds();

    void showInterstitialAds();

    void showInterstitialRAds();

    void showRewardedAds();

    void showTemplateAds();

    void showGoTemplateAds();

    void showFeedPosAds();

    void showGoFeedPosAds();

    void showSplashAds(final Context packageContext);

    void exit();

    void onResume(final Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void applicationDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
