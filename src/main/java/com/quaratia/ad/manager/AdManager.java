package com.quaratia.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.quaratia.ad.model.stub.InitCallback;

/**
 * Ad backend contract. adsInit receives the app and placement IDs and the banner and feed
 * containers. The show methods take no view argument, and only showSplashAds takes a Context.
 */
public interface AdManager {
    void adsInit(InitCallback cb, Activity act, String ADAPPID, String ADPLACEMENTID, FrameLayout bannerContainer, FrameLayout feedbackContainer);
    void adsLoad(String adType, String keyIds,String adUnitId, String json, String ADAPPID, String ADPLACEMENTID);
    void setAdManagerListener(AdsListener adsListener);
    void showBannerAds();//加载并显示Banner广告
    void showTemplateAds();
    void showGoTemplateAds();
    void showFeedPosAds();//加载并显示信息流模版
    void showGoFeedPosAds();//加载并显示信息流模版
    void showInterstitialAds();//加载并显示插屏广告
    void showInterstitialRAds();//加载并显示插屏广告
    void showRewardedAds();//加载并显示激励广告
    void showSplashAds(Context context);//加载并显示开屏广告
    void exit();
    void onResume(Activity act);
}
