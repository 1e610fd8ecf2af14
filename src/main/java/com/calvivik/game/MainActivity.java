/*
 * Hosts the game screen and starts the ads. onCreate binds the layout's banner and template
 * containers, then starts AdImpl with the listener. The listener's onInitSuccess reads the app and
 * placement ids from application meta-data and passes them to AdImpl, initialising before loading.
 * Every other callback only writes one line under the "Game" tag: the event name followed by its
 * arguments, which AdsTest counts.
 */
package com.calvivik.game;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.calvivik.game.impl.ActivityImpl;
import com.calvivik.game.impl.AdImpl;
import com.calvivik.game.impl.ResourcesUtils;
import com.calvivik.game.impl.SDKListener;
import com.quaratia.ad.manager.Ads;
import com.quaratia.ad.manager.AdsError;

/**
 * 游戏主界面：游戏引擎在这里运行（不在本代码里），广告在这里开始
 */
public class MainActivity extends ActivityImpl {

    private static final String TAG = "Game";

    /**
     * Set in each onCreate to the newest activity, so getInstance returns null before the first
     * one.
     */
    private static MainActivity instance;

    private FrameLayout mBannerContainer;
    private FrameLayout mTemplateContainer;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so ActivityImpl has stored this activity before AdImpl is
        // started below.
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.unity_activity);
        // Both containers are looked up before init below, because onInitSuccess passes these
        // fields to adsInit and would pass null if the callback came first.
        mBannerContainer = findViewById(R.id.banner_container);
        mTemplateContainer = findViewById(R.id.template_container);
        AdImpl.instance().init(this, sdkListener);
    }

    /**
     * 记录登录的账号
     */
    public void tdLogin(String uid, String channel) {
        Log.i(TAG, "login " + channel + " uid " + uid);
    }

    private String meta(String key) {
        return ResourcesUtils.readApplicationMetaData(this, key);
    }

    /**
     * Built with the instance, before onCreate runs, so it is never null when handed to init.
     */
    private final SDKListener sdkListener = new SDKListener() {
        @Override
        public void onInitSuccess() {
            Log.i(TAG, "onInitSuccess");
            // adsInit gets the app and the containers before adsLoad asks for the six placements.
            AdImpl.instance().adsInit(meta("fair_app_id"), meta("fair_app_name"), mBannerContainer, mTemplateContainer);
            AdImpl.instance().adsLoad(meta("fair_banner_id"), meta("fair_interstitial_id"), meta("fair_interstitial_r_id"),
                    meta("fair_rewarded_id"), meta("fair_template_id"), meta("fair_feed_pos_id"));
        }

        @Override
        public void onInitFailure(String errorMsg) {
            Log.i(TAG, "onInitFailure " + errorMsg);
        }

        @Override
        public void onAdInitSuccess(String platform) {
            Log.i(TAG, "onAdInitSuccess " + platform);
        }

        @Override
        public void onAdInitFailure(String platform) {
            Log.i(TAG, "onAdInitFailure " + platform);
        }

        @Override
        public void onAdShow(Ads ads) {
            Log.i(TAG, "onAdShow " + ads);
        }

        @Override
        public void onAdLoadReady(Ads ads) {
            Log.i(TAG, "onAdLoadReady " + ads);
        }

        @Override
        public void onAdClose(Ads ads) {
            Log.i(TAG, "onAdClose " + ads);
        }

        @Override
        public void onError(Ads ads, AdsError adsError) {
            Log.i(TAG, "onError " + ads + " " + adsError);
        }

        @Override
        public void onRenderSuccess(Ads ads) {
            Log.i(TAG, "onRenderSuccess " + ads);
        }

        @Override
        public void onRenderFail(Ads ads, AdsError adsError) {
            Log.i(TAG, "onRenderFail " + ads + " " + adsError);
        }

        @Override
        public void onAdClicked(Ads ads) {
            Log.i(TAG, "onAdClicked " + ads);
        }

        @Override
        public void onInterstitialRCompleted(Ads ads) {
            Log.i(TAG, "onInterstitialRCompleted " + ads);
        }

        @Override
        public void onRewardedCompleted(Ads ads) {
            Log.i(TAG, "onRewardedCompleted " + ads);
        }

        @Override
        public void onAdsSkipped(Ads ads) {
            Log.i(TAG, "onAdsSkipped " + ads);
        }
    };
}
