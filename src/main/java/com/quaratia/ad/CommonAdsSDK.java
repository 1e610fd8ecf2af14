/*
 * Forwards ad calls to an AdManager and lifecycle calls to an ActivityStub. init records the
 * activity and checks the manifest for a debug flag. On its first call only, it loads
 * com.quaratia.ad.impl.AdManagerImpl by reflection on the UI thread, stores that singleton in the
 * static adsManager and reports the outcome through the InitCallback. While adsManager is null,
 * each ad method logs an error and returns; otherwise it posts the matching AdManager call to the
 * UI thread of the stored activity. The activity, callback and manager are static, so every
 * instance shares them.
 */
package com.quaratia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.quaratia.ad.commons.EnvironmentSDK;
import com.quaratia.ad.commons.ISDK;
import com.quaratia.ad.manager.AdManager;
import com.quaratia.ad.manager.AdsListener;
import com.quaratia.ad.model.stub.ActivityStub;
import com.quaratia.ad.model.stub.InitCallback;
import com.quaratia.ad.utils.CommonUtils;
import com.quaratia.ad.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommonAdsSDK implements ISDK {
    /**
     * Set only by the two-argument constructor; the instance from getInstance uses the no-argument
     * one and leaves it null.
     */
    private ActivityStub activityStub;
    /**
     * Flips once, on the first init call, and is never reset. Later init calls still replace
     * mActivity and rerun the environment check, but skip loading.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Each ad method posts its work to this activity's UI thread, so init must have stored it
     * before any of those methods runs with a non-null manager.
     */
    public static Activity mActivity;
    /**
     * Assigned only after a successful setup, then handed to the manager by adsInit.
     */
    public static InitCallback mInitCallback;
    /**
     * Static, so the two-argument constructor replaces it for all instances. It is null until
     * init's reflective setup succeeds or that constructor runs, and every ad method checks it
     * first.
     */
    private static AdManager adsManager;
    private static volatile CommonAdsSDK instance;

    public CommonAdsSDK(ActivityStub activityStub, AdManager adsManager) {
        this.activityStub = activityStub;
        this.adsManager = adsManager;
    }

    public CommonAdsSDK() {
    }

    /**
     * Creates the shared instance lazily with the no-argument constructor; the method lock and the
     * class lock both guard creation, so at most one instance is ever made.
     */
    public static synchronized CommonAdsSDK getInstance() {
        if (instance == null) {
            synchronized (CommonAdsSDK.class) {
                if (instance == null) {
                    instance = new CommonAdsSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Only the exact meta value "true" turns on debug logging and switches EnvironmentSDK to its
     * dev setting; nothing here switches either back.
     */
    private static void detectEnvironment(Context context) {
        String dbgMode = CommonUtils.getManifestMeta(context, "debugMode");
        if ("true".equals(dbgMode)) {
            LogUtils.isDebug(true);
            EnvironmentSDK.getInstance().setToDevEnvironment();
        }
    }

    @Override
    public void init(final Activity activity, final InitCallback initCallback, final AdsListener adsListener) {
        // Stored before the once-only check, so a repeated init with another activity changes
        // where later ad calls are posted.
        mActivity = activity;
        detectEnvironment(activity);
        LogUtils.d("CommonAdsSDK call init method");
        // compareAndSet lets only the first caller, on any thread, schedule setup. The flag stays
        // true even if setup fails, so init cannot be retried.
        if (initialized.compareAndSet(false, true)) {
            // Setup runs later on the UI thread, so the caller learns the result through the
            // callback, not when init returns.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A missing class is printed and rethrown so the outer catch reports it as
                        // a failure; reflection errors and exceptions from getInstance reach that
                        // catch directly.
                        try {
                            // 通过反射获取广告实现类的单例
                            Class<?> aClass = Class.forName("com.quaratia.ad.impl.AdManagerImpl");
                            Method method = aClass.getDeclaredMethod("getInstance");
                            // The null target works because getInstance is static. A result that
                            // is not an AdManager makes the cast throw, which is reported as an
                            // init failure.
                            adsManager = (AdManager) method.invoke(null);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                            throw e;
                        }
                        adsManager.setAdManagerListener(adsListener);
                        mInitCallback = initCallback;
                        initCallback.onInitSuccess();
                    } catch (Exception e) {
                        // If setAdManagerListener throws, adsManager is already set even though
                        // failure is reported; the message passed on is null for exceptions built
                        // without one.
                        initCallback.onInitFailure(e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void adsInit(final String appId, final String appName, final FrameLayout view, final FrameLayout ysView) {
        // Checked on the calling thread. A call made before init's setup has run on the UI thread
        // is dropped with a log, not queued.
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Passes the callback stored by init, which is still null if no setup has
                // succeeded, for example when the manager came from the two-argument constructor.
                adsManager.adsInit(mInitCallback, mActivity, appId, appName, view, ysView);
            }
        });
    }

    /**
     * Hands the six placement ids to the manager unchanged and in the same order; none is checked
     * here.
     */
    @Override
    public void adsLoad(final String bannerId, final String interstitialId, final String interstitialRId, final String rewardedId, final String templateId, final String feedPosId) {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.adsLoad(bannerId, interstitialId, interstitialRId, rewardedId, templateId, feedPosId);
            }
        });
    }

    /**
     * Each show method follows the same pattern: drop the call with an error log when there is no
     * manager, otherwise post it to mActivity's UI thread.
     */
    @Override
    public void showBannerAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.showBannerAds();
            }
        });
    }

    @Override
    public void showInterstitialAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.showInterstitialAds();
            }
        });
    }

    @Override
    public void showInterstitialRAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.showInterstitialRAds();
            }
        });
    }

    @Override
    public void showRewardedAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.showRewardedAds();
            }
        });
    }

    @Override
    public void showTemplateAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.showTemplateAds();
            }
        });
    }

    @Override
    public void showGoTemplateAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.showGoTemplateAds();
            }
        });
    }

    @Override
    public void showFeedPosAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.showFeedPosAds();
            }
        });
    }

    @Override
    public void showGoFeedPosAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.showGoFeedPosAds();
            }
        });
    }


    /**
     * The given context is passed through unchanged, while the work is still posted through
     * mActivity.
     */
    @Override
    public void showSplashAds(final Context packageContext) {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.showSplashAds(packageContext);
            }
        });
    }

    /**
     * Forwards exit only; the initialized flag and the static activity, callback and manager are
     * left as they are.
     */
    @Override
    public void exit() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.exit();
            }
        });
    }

    /**
     * Unlike the hooks below, this one goes to the manager rather than the stub and ignores the
     * initialized flag. The given activity is forwarded, but the post goes through mActivity.
     */
    @Override
    public void onResume(final Activity activity) {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adsManager.onResume(activity);
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        // Lifecycle hooks forward only after init has been called, and only to a stub handed in by
        // the two-argument constructor. The flag is set before setup runs, so they forward after a
        // failed init as well.
        if (initialized.get() && activityStub != null) {
            activityStub.onCreate(activity);
        } else {
            LogUtils.i("uninitialized,not called onCreate");
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (initialized.get() && activityStub != null) {
            activityStub.onStart(activity);
        } else {
            LogUtils.i("uninitialized,not called onStart");
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (initialized.get() && activityStub != null) {
            activityStub.onRestart(activity);
        } else {
            LogUtils.i("uninitialized,not called onRestart");
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (initialized.get() && activityStub != null) {
            activityStub.onPause(activity);
        } else {
            LogUtils.i("uninitialized,not called onPause");
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (initialized.get() && activityStub != null) {
            activityStub.onStop(activity);
        } else {
            LogUtils.i("uninitialized,not called onStop");
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (initialized.get() && activityStub != null) {
            activityStub.onDestroy(activity);
        } else {
            LogUtils.i("uninitialized,not called onDestroy");
        }
    }

    /**
     * Forwards even before init; it is the only stub hook that skips the initialized check.
     */
    @Override
    public void applicationDestroy(Activity activity) {
        if (activityStub != null) {
            activityStub.applicationDestroy(activity);
        }
    }

    /**
     * The request code, result code and intent go to the stub untouched.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (initialized.get() && activityStub != null) {
            activityStub.onActivityResult(activity, requestCode, resultCode, data);
        } else {
            LogUtils.i("uninitialized,not called onActivityResult");
        }
    }

    /**
     * The stub receives only the intent, since no activity is passed here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (initialized.get() && activityStub != null) {
            activityStub.onNewIntent(intent);
        } else {
            LogUtils.i("uninitialized,not called onNewIntent");
        }
    }
}
