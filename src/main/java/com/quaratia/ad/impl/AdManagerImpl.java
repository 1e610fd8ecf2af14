/*
 * Wraps the Xiaomi game-center login and the MiMo ad mediation SDK behind the AdManager interface,
 * covering banner, full-screen interstitial, reward video, native template and self-rendered feed
 * ads. adsInit must run first: it stores the activity and both containers, starts login, and
 * starts SDK init, whose success callback preloads each format whose id adsLoad has already
 * stored. adsLoad stores the ids and starts the loads itself, so the two calls can finish in
 * either order. Each format loads into a static field and retries one second after a failure; its
 * show method runs on the UI thread and reloads when nothing is stored. Interstitial, reward and
 * template ads are destroyed, cleared and preloaded again when closed. Three timestamps (banner,
 * interstitial-style and button/reward) enforce 30-second cooldowns, and events go to the single
 * static AdsListener, tagged with a placement-id string.
 */
package com.quaratia.ad.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.game.MainActivity;
import com.calvivik.game.R;
import com.quaratia.ad.manager.AdManager;
import com.quaratia.ad.manager.Ads;
import com.quaratia.ad.manager.AdsError;
import com.quaratia.ad.manager.AdsListener;
import com.quaratia.ad.model.stub.InitCallback;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告管理类，单例模式
 */


public class AdManagerImpl implements AdManager {
    /**
     * Most state here is static and shared process-wide. mBannerContainer and mTemplateContainer
     * belong to the instance and are set in adsInit, which must run before any banner or template
     * load.
     */
    private static volatile AdManagerImpl instance = null;
    /**
     * Receives the SDK init outcome; being static, it holds whatever callback the latest adsInit
     * call passed in.
     */
    public static InitCallback mInitCallback;
    //定义全局变量
    //监听回调
    public static AdsListener adsListener;
    /**
     * Null until adsInit runs; every loader, show method and dialog dereferences it, so nothing
     * here may be called before adsInit.
     */
    public static Activity mActivity;

    /**
     * 横幅广告
     */
    public static MMAdBanner mAdBanner;
    /**
     * Holds the first banner from the latest load that returned a non-empty list; an empty list
     * leaves the previous value in place, and only exit clears it.
     */
    public static MMBannerAd mBannerAd;

    /**
     * Set to true only by showGoTemplateAds; when the template ad is dismissed it decides between
     * granting a reward and starting the interstitial cooldown.
     */
    private static Boolean isYsGo = false;
    public static Boolean isYsZxrGo = false;
    /**
     * While true, xmShowFeedPos and showAdsOutTimes put nothing on screen.
     */
    public static Boolean zxrShow = false;
    /**
     * Each id stays null until adsLoad stores it; the init success callback skips preloading any
     * format whose id is still null.
     */
    private static String bannerIds;
    private static String feedPosIds;
    private static String interstitialRIds;
    private static String rewardedIds;
    //原生模版广告id
    private static String templateIds;

    /**
     * Each format pairs a loader, rebuilt on every load call, with the ad it delivered; the show
     * methods test only the delivered ad for null.
     */
    public static MMAdFullScreenInterstitial mAdFullScreenInterstitial;
    public static MMFullScreenInterstitialAd mFullScreenInterstitialAd;
    public static MMAdRewardVideo mAdRewardVideo;
    public static MMRewardVideoAd mRewardVideoAd;
    public static MMAdTemplate mAdTemplate;
    public static MMTemplateAd mAdTemplateAd;
    //原生自渲染广告弹框
    public static FairXmYSDialog fairXmYSDialog;

    /**
     * Same loader and delivered-ad pairing for the self-rendered feed format.
     */
    public static MMAdFeed mmAdFeed;
    public static MMFeedAd mmFeedAd;

    private static RelativeLayout mysZxrRl;
    private static Button zxrClose;

    /**
     * Set only by the init callbacks; interstitial and reward loads retry after an error only
     * while it is true, while the other loaders retry regardless.
     */
    private static boolean isInit = false;
    //若加载失败后重试次数
    private static int bannerSize = 15;
    /**
     * These counters are shared by every load of their format for the life of the process and are
     * never restored, so each format gets at most 15 retries in total, not 15 per show.
     */
    private static int interstitialRSize = 15;
    private static int rewardSize = 15;
    //若模板广告加载失败后重试次数
    private static int ysSize = 15;
    /**
     * 记录横幅广告关闭时间戳，30s之内只允许调取一次
     */
    private static Long bannerTimes = null;
    /**
     * 记录插页广告关闭时间戳，30s之内只允许调取一次
     */
    public static Long interstitialTimes = null;
    /**
     * 记录按钮广告关闭时间戳，30s之内只允许调取一次
     */
    public static Long buttonTimes = null;

    /**
     * Instance fields set by adsInit, so only the object that adsInit ran on can load banners or
     * template ads.
     */
    FrameLayout mBannerContainer;
    FrameLayout mTemplateContainer;

    /**
     * Set by showSplashAds and consumed by the next onResume, which turns it into one interstitial
     * show.
     */
    private static Boolean isSplash = false;

    /**
     * Creates the single instance lazily on the first call; every later call returns that same
     * object.
     */
    public static synchronized AdManagerImpl getInstance() {
        if (instance == null) {
            synchronized (AdManagerImpl.class) {
                if (instance == null) {
                    instance = new AdManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The SDK init listener fires later, so adsInit returns before isInit is known; ads requested
     * before onSuccess do not retry interstitial or reward load errors.
     */
    @Override
    public void adsInit(InitCallback initCallback, Activity activity, String appId, String appName, FrameLayout view, FrameLayout ysView) {
        //初始化，根据SDK文档
        mInitCallback = initCallback;
        try {
            mActivity = activity;
            mBannerContainer = view;
            mTemplateContainer = ysView;
            //初始化，根据SDK文档
            MiCommplatform.getInstance().onUserAgreed(mActivity);
            // Login runs in parallel with ad init; its result affects only the login dialog and
            // the tdLogin call, never ad loading.
            xmLogin();
            //初始化，根据SDK文档
            MiMoNewSdk.init(mActivity, appId, appName, new MIMOAdSdkConfig.Builder()
                            .setDebug(false)
                            .setStaging(false)
                            .build(),
                    new IMediationConfigInitListener() {

                        // mInitCallback is notified before isInit becomes true; then each format
                        // with a stored id is preloaded, and formats whose ids arrive later are
                        // loaded by adsLoad instead.
                        @Override
                        public void onSuccess() {
                            mInitCallback.onAdInitSuccess("小米初始化");
                            isInit = true;
                            //初始化成功，预加载各种广告
                            if (interstitialRIds != null) {
                                xmQuanPingLoad();
                            } else {
                                System.err.println("==========初始化成功回调时全屏广告id为空，不予加载");
                            }

                            if (rewardedIds != null) {
                                xmRewardVideoLoad();
                            } else {
                                System.err.println("==========初始化成功回调时激励广告id为空，不予加载");
                            }

                            if (templateIds != null) {
                                xmTemplateLoad();
                            } else {
                                System.err.println("==========初始化成功回调时原生模版广告id为空，不予加载");
                            }

                            if (feedPosIds != null) {
                                xmFeedPosLoad();
                            } else {
                                System.err.println("==========初始化成功回调时原生自渲染广告id为空，不予加载");
                            }

                        }

                        // isInit stays false, so later interstitial and reward load errors are not
                        // retried, though other formats still retry.
                        @Override
                        public void onFailed(int errorCode) {
                            //初始化失败则不去做任何事情
                            isInit = false;
                            System.out.println("==========小米广告初始化失败：" + errorCode);
                            mInitCallback.onAdInitFailure("小米初始化");
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown synchronously by the calls above reach here; asynchronous
            // init failure arrives through onFailed instead.
            mInitCallback.onAdInitFailure(e.getMessage());
        }
    }

    //小米SDK 登陆
    private void xmLogin() {
        // Finishes through finishLoginProcess: only codes -12 and -102 open the failure dialog,
        // code 0 forwards the UID, and the rest only log.
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                switch (code) {
                    case 0:
                        // 登录成功
                        // 登录成功之后返回用户的账户信息
                        System.out.println("==========用户UID为：" + miAccountInfo.getUid());
                        // Passes the account UID together with a fixed platform tag to the main
                        // activity's login hook.
                        MainActivity.getInstance().tdLogin(miAccountInfo.getUid(), "XIAOMI");
                        break;
                    case -18006:
                        // 登录操作正在进行中
                        System.out.println("==========登录操作正在进行中");
                        break;
                    case -12:
                        // 取消登录
                        System.out.println("==========取消登录");
                        loginFail();
                        break;
                    case -102:
                        // 登录失败
                        System.out.println("==========登陆失败");
                        loginFail();
                        break;
                    // Any code not listed here only logs; no dialog and no retry follow.
                    default:
                        System.out.println("==========登陆失败2");
                        break;
                }
            }
        });
    }

    /**
     * Holds the most recent failure dialog so its button handlers can close it; each new failure
     * overwrites it.
     */
    private AlertDialog loginFailDialog;

    //小米登陆失败后处理接口（可以自己定制弹窗）
    private void loginFail() {
        // Dialog work is posted to the UI thread because the login callback may arrive on another
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show() runs before the window content is replaced with the custom layout, so the
                // lookups below find views from that layout.
                loginFailDialog = new AlertDialog.Builder(mActivity).create();
                loginFailDialog.show();
                loginFailDialog.setCancelable(false);
                Window window = loginFailDialog.getWindow();
                window.setContentView(R.layout.xi_login_sb);
                window.setGravity(Gravity.CENTER);
                TextView exitGame = window.findViewById(R.id.xm_login_sb_exit);
                TextView xmlogin = window.findViewById(R.id.xm_login_sb_login);
                exitGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("==================用户在登陆失败时选择退出游戏");
                        loginFailDialog.cancel();
                        loginFailDialog.dismiss();
                        // Choosing exit finishes the activity; the dialog cannot be dismissed any
                        // other way because it is non-cancelable.
                        mActivity.finish();
                    }
                });
                xmlogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("==================用户在登陆失败时选择重新登陆");
                        loginFailDialog.cancel();
                        loginFailDialog.dismiss();
                        // Retrying calls xmLogin again, which can lead back to this dialog on
                        // another failure, with no limit on attempts.
                        xmLogin();
                    }
                });
            }
        });
    }

    /**
     * Each id must be stored before its loader runs, since the loaders read the static id fields;
     * the banner goes through showBannerAds so its 30-second cooldown applies.
     */
    @Override
    public void adsLoad(String bannerId, String interstitialId, String interstitialRId, String rewardedId, String templateId, String feedPosId) {
        //预加载广告，配置广告id和预加载广告
        bannerIds = bannerId;
        // With no earlier banner dismissal, bannerTimes is null and this loads (and then shows)
        // the banner right away.
        showBannerAds();

        interstitialRIds = interstitialRId;
        xmQuanPingLoad();

        rewardedIds = rewardedId;
        xmRewardVideoLoad();

        templateIds = templateId;
        xmTemplateLoad();

        feedPosIds = feedPosId;
        xmFeedPosLoad();
    }

    //*****************横幅广告***********************
    public void xmBannerLoad() {
        // A new loader is built on every call, including each retry, and the banner is shown as
        // soon as it loads rather than only being preloaded.
        mAdBanner = new MMAdBanner(mActivity, bannerIds);
        mAdBanner.onCreate();
        //加载横幅广告
        //回调时传回的广告标识
        Ads tAds = new Ads();
        //此处id用于区分不同广告位   下同
        tAds.setGetPlacementId("小米-横幅");
        MMAdConfig adConfig = new MMAdConfig();
        //开启deeplink
        adConfig.supportDeeplink = true;
        //广告下载图片像素
        adConfig.imageWidth = 300;
        adConfig.imageHeight = 45;
        //广告view显示像素
        adConfig.viewWidth = 300;
        adConfig.viewHeight = 45;

        //传入横幅广告的父容器
        adConfig.setBannerContainer(mBannerContainer);
        adConfig.setBannerActivity(mActivity);
        // onAdLoadReady and showBanner run even when the list is empty; showBanner then reloads if
        // mBannerAd is still null.
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                if (ads != null && ads.size() > 0) {
                    mBannerAd = ads.get(0);
                }
                //广告加载成功
                adsListener.onAdLoadReady(tAds);
                //加载成功之后显示广告
                showBanner();

            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                //广告加载失败
                AdsError adsError = new AdsError(error.errorCode, error.errorMessage);
                adsListener.onError(tAds, adsError);
                //广告加载失败，延迟一秒中之后再次加载，最多再加载 bannerSize 次数
                if (bannerSize > 0) {
                    // Example: from the starting value of 15, the sixteenth consecutive failure
                    // finds the counter at 0 and stops retrying for good.
                    bannerSize--;
                    // The retry runs on a Timer thread, so xmBannerLoad itself is not confined to
                    // the UI thread.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            xmBannerLoad();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Show calls are posted to the UI thread; with no stored banner it triggers a load, which
     * shows the banner on success.
     */
    private void showBanner() {
        Ads tAds = new Ads();
        tAds.setGetPlacementId("小米-横幅");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd != null) {
                    //展示广告
                    mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdShow() {
                            //广告展示成功
                            adsListener.onAdShow(tAds);
                        }

                        @Override
                        public void onAdClicked() {
                            //广告点击
                            adsListener.onAdClicked(tAds);
                        }

                        @Override
                        public void onAdDismissed() {
                            //广告关闭
                            adsListener.onAdClose(tAds);
                            // Starts the banner cooldown that showBannerAds checks.
                            bannerTimes = System.currentTimeMillis();
                            //销毁
                            if (mAdBanner != null) {
                                mBannerAd.destroy();
                            }
                        }

                        // A render failure reloads immediately without using the bannerSize
                        // budget, so repeated render failures keep reloading.
                        @Override
                        public void onAdRenderFail(int errCode, String errMsg) {
                            //渲染失败，重新加载
                            xmBannerLoad();
                            //渲染失败
                            AdsError adsError = new AdsError(errCode, errMsg);
                            adsListener.onRenderFail(tAds, adsError);
                        }
                    });
                } else {
                    // A load started here shows the banner when it succeeds, through
                    // onBannerAdLoaded.
                    xmBannerLoad();
                }
            }
        });

    }

    //使用reload中的banner
    @Override
    public void showBannerAds() {
        // A strict 30000 ms cooldown after a dismissal: dismissed at t, a call at t+30000 is
        // refused and a call at t+30001 loads.
        if (bannerTimes != null) {
            Long times = System.currentTimeMillis() - bannerTimes;
            if (times > 30000L) {
                xmBannerLoad();
            } else {
                System.err.println("=========横幅广告没有超过30秒,不允许显示");
            }
        } else {
            xmBannerLoad();
        }
    }
    //****************插页广告（全屏）***********************

    @Override
    public void showInterstitialAds() {
        // Goes through the interstitial cooldown and then levelEnd's random choice, so this call
        // may show a feed ad instead of an interstitial.
        showInterstitialRAds();
    }

    //预加载广告
    public static void xmQuanPingLoad() {
        //预加载初始化
        mAdFullScreenInterstitial = new MMAdFullScreenInterstitial(mActivity, interstitialRIds);
        // Static so the init callback and the close handler can call it; each call replaces both
        // the loader and, on success, the stored ad.
        mAdFullScreenInterstitial.onCreate();
        //预加载广告
        Ads tAds = new Ads();
        tAds.setGetPlacementId("小米-全屏");
        // Requests portrait 540x960 images and views for the full-screen format.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 540;
        adConfig.imageHeight = 960;
        adConfig.viewWidth = 540;
        adConfig.viewHeight = 960;
        adConfig.setInsertActivity(mActivity);
        // Success only stores the ad; nothing is shown until xmShowInterstitial runs.
        mAdFullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                //广告加载成功
                mFullScreenInterstitialAd = fullScreenInterstitialAd;
                adsListener.onAdLoadReady(tAds);
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                //广告加载失败
                AdsError adsError = new AdsError(mmAdError.errorCode, mmAdError.errorMessage);
                adsListener.onError(tAds, adsError);
                //广告加载失败，延迟一秒中之后再次加载，最多再加载 interstitialRSize 次数
                if (isInit && interstitialRSize > 0) {
                    // Shares the interstitial budget with every other interstitial load, and
                    // retries only while isInit is true.
                    interstitialRSize--;
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            xmQuanPingLoad();
                        }
                    }, 1000);
                }
            }
        });
    }

    //展示插页广告，
    //与上面展示横幅广告
    public static void xmShowInterstitial() {
        // Unlike showInterstitialRAds, this applies no cooldown check; onResume after a splash
        // request uses it directly.
        Ads tAds = new Ads();
        tAds.setGetPlacementId("小米-全屏");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //与横幅广告一样
                if (mFullScreenInterstitialAd != null) {
                    // The listener is attached before showAd so that the show and close events are
                    // caught.
                    mFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd ad) {
                            adsListener.onAdShow(tAds);
                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd ad) {
                            adsListener.onAdClicked(tAds);
                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {

                        }

                        // Starts the interstitial cooldown, clears both fields and preloads the
                        // next ad, so the next show call finds a fresh ad only after that load
                        // succeeds.
                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            adsListener.onAdClose(tAds);
                            interstitialTimes = System.currentTimeMillis();
                            adsListener.onInterstitialRCompleted(tAds);
                            mAdFullScreenInterstitial = null;
                            mFullScreenInterstitialAd = null;
                            // Destroys through the callback argument because both fields were
                            // already cleared above.
                            mmFullScreenInterstitialAd.onDestroy();
                            xmQuanPingLoad();
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                            adsListener.onAdsSkipped(tAds);
                        }

                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
                            AdsError adsError = new AdsError(errCode, errMsg);
                            adsListener.onRenderFail(tAds, adsError);
                        }
                    });
                    mFullScreenInterstitialAd.showAd(mActivity);
                } else {
                    // With no stored ad this call shows nothing; it only starts a load for a later
                    // call.
                    xmQuanPingLoad();
                }
            }
        });
    }

    //与横幅广告一样
    @Override
    public void showInterstitialRAds() {
        // Shares interstitialTimes with the feed and template paths, so a close on any of them
        // blocks the others for 30 seconds.
        if (interstitialTimes != null) {
            Long times = System.currentTimeMillis() - interstitialTimes;
            if (times > 30000L) {
                // levelEnd decides at random which ad to show.
                levelEnd();
            } else {
                System.err.println("=======全屏广告未过30秒，不予展示");
            }
        } else {
            levelEnd();
        }
    }

    ///***************原生模版广告**********************
    //预加载广告
    public void xmTemplateLoad() {
        //预加载初始化
        mAdTemplate = new MMAdTemplate(mActivity, templateIds);
        // Needs mTemplateContainer from adsInit; a call made before adsInit fails on the container
        // access below.
        mAdTemplate.onCreate();
        //预加载广告
        Ads tAds = new Ads();
        tAds.setGetPlacementId("小米-原生模版");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // Clears the container padding before the SDK renders into it.
        mTemplateContainer.setPadding(0, 0, 0, 0);
        adConfig.setTemplateContainer(mTemplateContainer);
        // Success stores the first template ad; it appears only when xmShowTemplate calls showAd.
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> adList) {
                //广告加载成功
                if (adList != null && adList.size() > 0) {
                    // A null or empty list counts as failure here, and it draws on the same ysSize
                    // budget as a load error.
                    mAdTemplateAd = adList.get(0);
                    adsListener.onAdLoadReady(tAds);
                } else {
                    //加载成功但返回的广告list为空
                    AdsError adsError = new AdsError(-100, "加载失败，加载成功但返回的广告为空");
                    adsListener.onError(tAds, adsError);
                    if (ysSize > 0) {
                        ysSize--;
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                xmTemplateLoad();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                //广告加载失败
                AdsError adsError = new AdsError(error.errorCode, error.errorMessage);
                adsListener.onError(tAds, adsError);
                //广告加载失败，延迟一秒中之后再次加载，最多再加载 ysSize 次数
                if (ysSize > 0) {
                    // Example: after 15 failures of either kind the counter reaches 0 and template
                    // loading stops retrying.
                    ysSize--;
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            xmTemplateLoad();
                        }
                    }, 1000);
                }
            }
        });
    }

    //展示模版广告，
    //与上面展示横幅广告
    public void xmShowTemplate() {
        // With no stored template ad this only starts a load, and isYsGo keeps its value until a
        // later dismissal.
        if (mAdTemplateAd != null) {
            Ads tAds = new Ads();
            tAds.setGetPlacementId("小米-原生模版");
            mAdTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdLoaded() {
                    // Renames the shared tAds object, so every later event from this ad, including
                    // show, click, close and reward, carries the renamed placement id.
                    tAds.setGetPlacementId("小米-原生模版-加载成功？");
                    adsListener.onAdLoadReady(tAds);
                }

                @Override
                public void onAdRenderFailed() {
                    AdsError adsError = new AdsError(0, "onAdRenderFailed");
                    adsListener.onError(tAds, adsError);
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    AdsError adsError = new AdsError(mmAdError.errorCode, mmAdError.errorMessage);
                    adsListener.onError(tAds, adsError);
                }

                @Override
                public void onAdShow() {
                    adsListener.onAdShow(tAds);
                }

                @Override
                public void onAdClicked() {
                    adsListener.onAdClicked(tAds);
                }

                // Cleanup runs on the UI thread; the ad is destroyed and cleared before the reward
                // decision and the preload.
                @Override
                public void onAdDismissed() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adsListener.onAdClose(tAds);
                            mAdTemplateAd.destroy();
                            mAdTemplateAd = null;
                            System.err.println("========销毁成功");
                            // Reached only after showGoTemplateAds set the flag; clearing it first
                            // keeps a single dismissal from granting two rewards.
                            if (isYsGo) {
                                isYsGo = false;
                                System.err.println("===========原生模版广告关闭，发放奖励");
                                adsListener.onRewardedCompleted(tAds);
                                buttonTimes = System.currentTimeMillis();
                            } else {
                                // Ordinary template closes start the shared interstitial cooldown
                                // instead of the button cooldown.
                                interstitialTimes = System.currentTimeMillis();
                            }
                            // Preloads a replacement, which shares the ysSize retry budget.
                            xmTemplateLoad();
                        }
                    });
                }
            });
        } else {
            // Reloads when there is no ad; the caller gets no show and no error event from this
            // path.
            xmTemplateLoad();
        }
    }

    //与横幅广告一样
    @Override
    public void showTemplateAds() {
        // Clears isYsGo and then calls levelEnd, which picks between the interstitial and feed
        // paths and never shows the template ad.
        if (interstitialTimes != null) {
            Long times = System.currentTimeMillis() - interstitialTimes;
            if (times > 30000L) {
                // Ensures that a template dismissal which follows does not grant a reward.
                isYsGo = false;
                levelEnd();
            } else {
                System.err.println("=======原生模版广告未过30秒，不予展示");
            }
        } else {
            isYsGo = false;
            levelEnd();
        }
    }

    @Override
    public void showGoTemplateAds() {
        // Uses the button cooldown; when it is still running, showAdsOutTimes shows the remaining
        // seconds instead of the ad.
        if (buttonTimes != null) {
            Long times = System.currentTimeMillis() - buttonTimes;
            if (times > 30000L) {
                // The dismissal handler reads this flag to grant the reward and start the button
                // cooldown.
                isYsGo = true;
                xmShowTemplate();
            } else {
                showAdsOutTimes();
            }
        } else {
            isYsGo = true;
            xmShowTemplate();
        }
    }


    //***********************信息流********************
    public static void xmFeedPosLoad() {
        // Static so other static loaders and show methods can call it; each call replaces the
        // loader and keeps at most one ad.
        mmAdFeed = new MMAdFeed(mActivity, feedPosIds);
        mmAdFeed.onCreate();
        Ads tAds = new Ads();
        tAds.setGetPlacementId("小米-原生自渲染");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1; // 一次返回1条广告
        // Success stores the ad for FairXmYSDialog to render; nothing is displayed here.
        adConfig.setFeedActivity(mActivity);
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> adList) {
                if (adList != null && adList.size() > 0) {
                    mmFeedAd = adList.get(0);
                    adsListener.onAdLoadReady(tAds);
                } else {
                    //加载成功但返回的广告list为空
                    AdsError adsError = new AdsError(-100, "加载失败，加载成功但返回的广告为空");
                    adsListener.onError(tAds, adsError);
                    // This loader keeps no retry counter, so it repeats every second until a load
                    // returns a non-empty list.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            xmFeedPosLoad();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError adError) {
                AdsError adsError = new AdsError(adError.errorCode, adError.errorMessage);
                adsListener.onError(tAds, adsError);
                // Load errors also retry every second with no limit, and unlike the interstitial
                // and reward loaders this is not gated by isInit.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        xmFeedPosLoad();
                    }
                }, 1000);
            }
        });
    }

    //显示原生自渲染广告
    public void xmShowFeedPos() {
        // Each display builds a new FairXmYSDialog; with no stored ad it only starts a load.
        if (mmFeedAd != null) {
            // With zxrShow true, showAdsOutTimes also returns after logging, so nothing appears on
            // screen.
            if (zxrShow) {
                //当前界面上有原生广告
                showAdsOutTimes();
            } else {
                // The dialog receives only the activity; the ad it renders is the static mmFeedAd.
                fairXmYSDialog = new FairXmYSDialog(mActivity);
                fairXmYSDialog.show();
            }
        } else {
            xmFeedPosLoad();
        }
    }

    //与横幅广告一样

    @Override
    public void showFeedPosAds() {
        // Same shared interstitial cooldown as showInterstitialRAds, then the same random choice.
        if (interstitialTimes != null) {
            Long times = System.currentTimeMillis() - interstitialTimes;
            if (times > 30000L) {
                levelEnd();
            } else {
                System.err.println("=======原生自渲染广告未过30秒，不予展示");
            }
        } else {
            levelEnd();
        }
    }

    //使用reload中的原生自渲染

    @Override
    public void showGoFeedPosAds() {
        // Despite the feed name, a call that passes the button cooldown plays the reward video
        // through buttonClick.
        if (buttonTimes != null) {
            Long times = System.currentTimeMillis() - buttonTimes;
            if (times > 30000L) {
                buttonClick();
            } else {
                showAdsOutTimes();
            }
        } else {
            buttonClick();
        }
    }

    /**
     * 展示激励广告
     */
    private void buttonClick() {
        // Both the rewarded and the go-feed entry points end here, so they share the reward video
        // and its buttonTimes cooldown.
        xmShowRewardVideo();
    }

    //显示距离下次可领奖的剩余时间
    public void showAdsOutTimes() {
        // Builds the dialog on the calling thread without runOnUiThread, so callers must already
        // be on the UI thread.
        if (zxrShow) {
            //当前界面上有原生广告
            System.err.println("============当前界面上有原生广告，不展示本次原生广告");
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
            alertDialog.show();
            alertDialog.setCancelable(false);
            Window window = alertDialog.getWindow();
            if (window != null) {
                //将自定义布局替换原生dialog
                window.setContentView(R.layout.xm_ads_out_time);
                window.setGravity(Gravity.CENTER);
                TextView textView = window.findViewById(R.id.fair_ads_text);
                TextView okButton = window.findViewById(R.id.fair_ads_ok);
                // Integer division of the elapsed milliseconds: a cooldown started 12500 ms ago
                // gives 12500/1000 = 12, so 30 - 12 = 18 seconds. Only callers that find
                // buttonTimes non-null reach this branch, since a null would fail to unbox.
                String str = "该奖励在" + (30 - (System.currentTimeMillis() - buttonTimes) / 1000) + "秒后才可以点击哦";
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(str);
                // The text carries no spans, so the movement method has nothing to act on beyond
                // the plain text.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(ssb, TextView.BufferType.SPANNABLE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                        alertDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Draws from 0-9: 0 or 1 (20%) shows the interstitial and 2-9 (80%) shows the self-rendered
     * feed ad. The final check always holds for the remaining values.
     */
    private void levelEnd() {
        //全屏0-1，原生自渲染2-9
        Random r = new Random();
        // Example: n = 1 gives the interstitial and n = 7 gives the feed ad.
        int n = r.nextInt(10);
        if (n < 2) {
            xmShowInterstitial();
        } else if (n < 10) {
            //原生自渲染
            isYsZxrGo = false;
            // isYsZxrGo is cleared just before this call, marking the display as one that is not
            // reward-driven.
            xmShowFeedPos();
        }
    }

    //预加载激励广告
    public void xmRewardVideoLoad() {
        //预加载初始化
        mAdRewardVideo = new MMAdRewardVideo(mActivity, rewardedIds);
        // A new loader per call; the config below fixes the reward amount, reward name and user id
        // sent with the request.
        mAdRewardVideo.onCreate();
        //预加载广告
        Ads tAds = new Ads();
        tAds.setGetPlacementId("小米-激励");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // Sends a fixed reward amount and name to the SDK; the reward granted to the player comes
        // through the listener callbacks instead.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(mActivity);
        mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                //广告加载成功
                mRewardVideoAd = mmRewardVideoAd;
                adsListener.onAdLoadReady(tAds);
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                //广告加载失败
                AdsError adsError = new AdsError(mmAdError.errorCode, mmAdError.errorMessage);
                adsListener.onError(tAds, adsError);
                //广告加载失败，延迟一秒中之后再次加载，最多再加载 rewardSize 次数
                if (isInit && rewardSize > 0) {
                    // Shares rewardSize with every other reward load and retries only while isInit
                    // is true.
                    rewardSize--;
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            xmRewardVideoLoad();
                        }
                    }, 1000);
                }
            }
        });
    }

    //展示激励
    public void xmShowRewardVideo() {
        // The ad is shown on the UI thread; with no stored ad this only starts a load and nothing
        // plays.
        Ads tAds = new Ads();
        tAds.setGetPlacementId("小米-激励");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        @Override
                        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                            adsListener.onAdShow(tAds);
                        }

                        @Override
                        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                            adsListener.onAdClicked(tAds);
                        }

                        @Override
                        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                            AdsError adsError = new AdsError(error.errorCode, error.errorMessage);
                            adsListener.onError(tAds, adsError);
                        }

                        // The game receives its reward signal on video completion, not on the
                        // SDK's reward callback.
                        @Override
                        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                            adsListener.onRewardedCompleted(tAds);
                        }

                        // The button cooldown starts at close, so the next rewarded or go-feed
                        // request within 30 seconds shows the countdown dialog.
                        @Override
                        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                            buttonTimes = System.currentTimeMillis();
                            adsListener.onAdClose(tAds);
                            System.err.println("========小米激励广告销毁开始调用");
                            mRewardVideoAd.destroy();
                            mAdRewardVideo = null;
                            mRewardVideoAd = null;
                            System.err.println("========小米激励广告销毁调用完成");
                            xmRewardVideoLoad();
                        }

                        // The SDK reward event is reported as onRenderSuccess, not as a reward.
                        @Override
                        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                            adsListener.onRenderSuccess(tAds);
                        }

                        @Override
                        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                            adsListener.onAdsSkipped(tAds);
                        }
                    });
                    mRewardVideoAd.showAd(mActivity);

                } else {
                    System.err.println("========激励广告错误1");
                    xmRewardVideoLoad();
                }
            }
        });
    }

    //使用reload中的激励
    @Override
    public void showRewardedAds() {
        // Same button cooldown as showGoFeedPosAds; both lead to buttonClick.
        if (buttonTimes != null) {
            Long times = System.currentTimeMillis() - buttonTimes;
            if (times > 30000L) {
                buttonClick();
            } else {
                showAdsOutTimes();
            }
        } else {
            buttonClick();
        }
    }

    //******************开屏***********************
    @Override
    public void showSplashAds(Context packageContext) {
        // Shows no splash ad; it only sets a flag so that the next onResume shows an interstitial
        // instead.
        System.out.println("小米=============小米广告无开屏start");
        isSplash = true;
        System.out.println("小米=============小米广告无开屏end");

    }

    /**
     * Consumes the flag once and shows the interstitial without a cooldown check; later resumes do
     * nothing.
     */
    @Override
    public void onResume(Activity activity) {
        if (isSplash) {
            isSplash = false;
            xmShowInterstitial();
        }
    }

    //监听回调类，所有平台都有

    @Override
    public void setAdManagerListener(AdsListener listener) {
        // Must be set before any load or show callback fires, because every callback calls
        // adsListener without a null check.
        adsListener = listener;
    }

    @Override
    public void exit() {
        // This only starts the exit dialog. The ad objects below are destroyed and dropped right
        // away, before the user answers, and the process is killed only for the one code checked.
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only this exit code kills the process; other codes leave it running with the ads
                // already released below.
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        // Each held ad is destroyed and cleared; the loaders stay referenced, and the ids and
        // timestamps keep their values.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (mFullScreenInterstitialAd != null) {
            mFullScreenInterstitialAd.onDestroy();
            mFullScreenInterstitialAd = null;
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
        if (mAdTemplateAd != null) {
            mAdTemplateAd.destroy();
            mAdTemplateAd = null;
        }
        if (mmFeedAd != null) {
            mmFeedAd.destroy();
            mmFeedAd = null;
        }

    }

}
