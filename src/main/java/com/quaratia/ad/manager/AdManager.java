package com.quaratia.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.quaratia.ad.model.stub.InitCallback;

/**
 * Ad backend contract. adsInit receives the app id and name and the banner and template
 * containers, and adsLoad one placement id per ad kind. The show methods take no view argument,
 * and only showSplashAds takes a Context.
 */
public interface AdManager {
    void adsInit(InitCallback initCallback, Activity activity, String appId, String appName, FrameLayout bannerContainer, FrameLayout templateContainer);
    void adsLoad(String bannerId, String interstitialId, String interstitialRId, String rewardedId, String templateId, String feedPosId);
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
