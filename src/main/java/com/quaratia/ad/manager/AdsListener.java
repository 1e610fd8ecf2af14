/*
 * Ad events, each naming the placement through Ads; error and render-failure events also carry an
 * AdsError. MainActivity's implementation only logs them.
 */
package com.quaratia.ad.manager;

/**
 * 广告事件回调
 */
public interface AdsListener {

    void onAdShow(Ads ads);

    void onAdLoadReady(Ads ads);

    void onAdClose(Ads ads);

    void onError(Ads ads, AdsError adsError);

    void onRenderSuccess(Ads ads);

    void onRenderFail(Ads ads, AdsError adsError);

    void onAdClicked(Ads ads);

    void onInterstitialRCompleted(Ads ads);

    void onRewardedCompleted(Ads ads);

    void onAdsSkipped(Ads ads);
}
