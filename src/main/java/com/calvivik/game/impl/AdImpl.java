/*
 * Wraps a single CommonAdsSDK instance behind a lazily created singleton, so game code calls
 * instance() and then init() before loading or showing any ad type. init stores the activity and
 * listener and asks for any missing runtime permissions. It initializes the SDK only when the
 * class named by the fair_ad manifest meta-data can be loaded. Every SDK callback is relayed to
 * the static SDKListener, and three video-ending callbacks also raise the static isVideo flag. The
 * other methods forward to the SDK inside catch-all blocks, and they still forward when init has
 * not run, only logging a warning.
 */
package com.calvivik.game.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvivik.game.R;
import com.quaratia.ad.CommonAdsSDK;
import com.quaratia.ad.manager.Ads;
import com.quaratia.ad.manager.AdsError;
import com.quaratia.ad.manager.AdsListener;
import com.quaratia.ad.model.stub.InitCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AdImpl {

    public static String EXTRA_KEY_POS_ID = "ad";
    /**
     * Set to true by the interstitial-R completed, rewarded completed and skipped callbacks in
     * adInit; nothing in this class resets it to false.
     */
    public static boolean isVideo = false; // 播放视频广告
    /**
     * Static, so the anonymous callbacks registered in adInit reach whichever listener the latest
     * init call stored.
     */
    private static SDKListener sdkListener;
    /**
     * Becomes true at the start of init, even if the permission check or SDK setup then fails; the
     * other public methods use it only to log a warning.
     */
    private boolean isInit = false;
    private Activity context;

    /**
     * The platform hands this code back in the activity's onRequestPermissionsResult, so that
     * result can be matched to this request.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Collects the permissions that checkAndRequestPermissions finds missing, so they can be
     * requested together in one call.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();


    private static volatile AdImpl mInstance;
    /**
     * Filled by instance() through reflection; it stays null if any reflective step fails.
     */
    private static CommonAdsSDK gameAdsSDK;

    /**
     * Creates the wrapper on first call and, in the same step, fetches the SDK singleton by
     * invoking CommonAdsSDK.getInstance reflectively with a null receiver. A failed lookup is
     * printed and leaves gameAdsSDK null, but mInstance is already set and returned, so later
     * calls do not retry the lookup.
     */
    public static AdImpl instance() {
        if(mInstance == null) {
            mInstance = new AdImpl();
            try {
                Class clazz = Class.forName("com.quaratia.ad.CommonAdsSDK");
                Method mSDKInstance = clazz.getDeclaredMethod("getInstance");
                gameAdsSDK = (CommonAdsSDK) mSDKInstance.invoke(null);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return mInstance;
    }

    /**
     * Must run before the other methods. The permission request is asynchronous, so SDK setup
     * carries on without waiting for the user's answer, and any Throwable raised here is printed
     * rather than thrown.
     */
    public void init(final Activity activity, SDKListener listener) {
        Log.e("Fair", "============广告开始初始化=============");
        isInit = true;
        try {
            context = activity;
            sdkListener = listener;
            checkAndRequestPermissions(activity);
            String ad = readApplicationMetaData(activity, "fair_ad");

            // The meta-data value is used as a class name; if that class cannot be loaded,
            // Class.forName throws and the catch below skips adInit, leaving the SDK uninitialized
            // while isInit stays true.
            Class pClass = Class.forName(ad);
            if (pClass != null) {
                adInit(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers two adapters with the SDK: InitCallback relays init results and AdsListener relays
     * ad lifecycle events, each one-to-one to sdkListener, which init sets before calling this.
     */
    private void adInit(Activity activity){
        try {
            gameAdsSDK.getInstance().init(activity, new InitCallback() {
                @Override
                public void onInitFailure(String errorMsg) {
                    sdkListener.onInitFailure(errorMsg);
                }

                @Override
                public void onInitSuccess() {
                    sdkListener.onInitSuccess();
                }

                @Override
                public void onAdInitSuccess(String platform) {
                    sdkListener.onAdInitSuccess(platform);
                }

                @Override
                public void onAdInitFailure(String platform) {
                    sdkListener.onAdInitFailure(platform);
                }
            }, new AdsListener() {
                @Override
                public void onAdShow(Ads ads) {
                    sdkListener.onAdShow(ads);
                }

                @Override
                public void onAdLoadReady(Ads ads) {
                    sdkListener.onAdLoadReady(ads);
                }

                @Override
                public void onAdClose(Ads ads) {
                    sdkListener.onAdClose(ads);
                }

                @Override
                public void onError(Ads ads, AdsError adsError) {
                    sdkListener.onError(ads, adsError);
                }

                @Override
                public void onRenderSuccess(Ads ads) {
                    sdkListener.onRenderSuccess(ads);
                }

                @Override
                public void onRenderFail(Ads ads, AdsError adsError) {
                    sdkListener.onRenderFail(ads, adsError);
                }

                @Override
                public void onAdClicked(Ads ads) {
                    sdkListener.onAdClicked(ads);
                }

                // This callback and the two below set isVideo before notifying the listener, so
                // the listener already sees the flag raised when it runs.
                @Override
                public void onInterstitialRCompleted(Ads ads) {
                    isVideo = true;
                    sdkListener.onInterstitialRCompleted(ads);
                }

                @Override
                public void onRewardedCompleted(Ads ads) {
                    isVideo = true;
                    sdkListener.onRewardedCompleted(ads);
                }

                @Override
                public void onAdsSkipped(Ads ads) {
                    isVideo = true;
                    sdkListener.onAdsSkipped(ads);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void adsInit(String appId,String appName,FrameLayout view,FrameLayout ysView) {
        // Like the same check in the methods below, this only logs; the SDK call still runs
        // whether or not init happened.
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().adsInit(appId, appName,view,ysView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the six placement ids to the SDK unchanged and in the same order.
     */
    public void adsLoad(String bannerId, String interstitialId, String interstitialRId, String rewardedId, String templateId, String feedPosId) {
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().adsLoad(bannerId,interstitialId, interstitialRId, rewardedId, templateId, feedPosId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showBannerAds() {
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().showBannerAds();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showInterstitialAds() {
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().showInterstitialAds();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showInterstitialRAds() {
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().showInterstitialRAds();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Controls the confirmation step: showRewardedAds shows the dialog only when this equals
     * "true" exactly, since String.equals is case-sensitive; any other value goes straight to the
     * SDK.
     */
    public String rewardedValue = "yeooiirewardedconfirm";

    public void showRewardedAds() {
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            if (rewardedValue.equals("true")) {
                rewardedConfirm();
            } else {
                gameAdsSDK.getInstance().showRewardedAds();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * Kept in a field so the button listeners, created inside the same Runnable, can close the
     * dialog they belong to.
     */
    private AlertDialog rewardConfirmDialog;

    /**
     * Posts to the UI thread of ActivityImpl.activity, because dialogs and views may only be
     * created and changed there.
     */
    private void rewardedConfirm(){
        ActivityImpl.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardConfirmDialog = new AlertDialog.Builder(ActivityImpl.activity).create();
                // show() comes before setContentView on the window because AlertDialog installs
                // its own layout when first shown. Setting the custom layout afterwards replaces
                // that layout, and the findViewById calls below depend on it.
                rewardConfirmDialog.show();
                // Non-cancelable, so the back key and taps outside do nothing; only the two
                // buttons close it.
                rewardConfirmDialog.setCancelable(false);

                Window window = rewardConfirmDialog.getWindow();
                window.setContentView(R.layout.fair_xm_rewarded_confirm);
                window.setGravity(Gravity.CENTER);

                TextView yes = window.findViewById(R.id.fair_xm_rewarded_yes);
                TextView no = window.findViewById(R.id.fair_xm_rewarded_no);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("==================用户选择播放激励广告");
                        rewardConfirmDialog.cancel();
                        rewardConfirmDialog.dismiss();
                        // Calls the SDK directly instead of showRewardedAds, so the confirmation
                        // is not asked a second time.
                        gameAdsSDK.getInstance().showRewardedAds();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("==================用户选择不播放激励广告");
                        rewardConfirmDialog.cancel();
                        // Declining only closes the dialog; no listener callback is sent.
                        rewardConfirmDialog.dismiss();
                    }
                });
            }
        });
    }

    public void showTemplateAds() {
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().showTemplateAds();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showGoTemplateAds() {
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().showGoTemplateAds();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showFeedPosAds() {
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().showFeedPosAds();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showGoFeedPosAds() {
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().showGoFeedPosAds();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the Context passed here, not the activity stored by init.
     */
    public void showSplashAds(Context context) {
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().showSplashAds(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Hands the SDK the activity given here, which may differ from the one stored by init.
     */
    public void onResume(Activity activity){
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().onResume(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards exit to the SDK; nothing in this wrapper is reset, so isInit and the listener keep
     * their values.
     */
    public void exit(){
        if (!isInit){
            Log.e("Fair", "============广告没有初始化，请先初始化=============");
        }

        try {
            gameAdsSDK.getInstance().exit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * Checks four runtime permissions and asks for all the missing ones in a single request; for
     * example, with only location granted, the request covers phone state, storage and calendar.
     * Nothing is requested when all four are granted.
     */
    private void checkAndRequestPermissions(Activity activity){
        // Check for permissions
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // Request for missing permissions
        if (mNeedRequestPMSList.size() != 0) {
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS_CODE);
        }
    }



    /**
     * 读取application的配置信息
     */
    public String readApplicationMetaData(Context context, String metaKey) {
        // Returns "" unless the key holds a String, Integer or Boolean. Numbers and booleans
        // become their text, so Integer 3 gives "3" and Boolean true gives "true". Other value
        // types, absent meta-data and lookup exceptions all return the empty default.
        String str = "";
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            // GET_META_DATA is needed here; without it, applicationInfo.metaData is not filled in.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                Object value = metaData.get(metaKey);
                if (value instanceof String) {
                    str = (String) value;
                } else if (value instanceof Integer) {
                    str = value + "";
                } else if (value instanceof Boolean) {
                    str = value + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


}
