/*
 * Robolectric tests that start MainActivity with startGame and drive AdImpl's public entry points.
 * Each result is judged by counts of MainActivity's log lines, by views in the two containers and
 * by the current dialog. Gates are opened by back-dating AdManagerImpl's static timestamps by
 * GATE_PASSED or by nulling them. Codes set on MiCommplatform choose the login and exit outcomes.
 */
package com.calvivik.game;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.game.impl.AdImpl;
import com.quaratia.ad.CommonAdsSDK;
import com.quaratia.ad.impl.AdManagerImpl;
import com.quaratia.ad.impl.FairXmYSDialog;
import com.quaratia.ad.manager.AdsListener;
import com.quaratia.ad.model.stub.ActivityStub;
import com.quaratia.ad.model.stub.InitCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 15: the ads as the game calls them through AdImpl once MainActivity is up. */
public class AdsTest extends GameTestSupport {

    /**
     * 31 s back: one second beyond the 30-second wait that the test names and the countdown text
     * give, so a back-dated timestamp counts as expired.
     */
    private static final long GATE_PASSED = 31000;

    private static AdImpl ads() {
        return AdImpl.instance();
    }

    private static FrameLayout container(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * One start must give one init success, one banner view, four ready placements, a
     * READ_PHONE_STATE request and one line in tdLogin's login format.
     */
    @Test
    public void gameStartInitsLogsInAndShowsBanner() {
        MainActivity game = startGame().get();
        assertEquals(1, gameLogged("onInitSuccess"));
        assertEquals(1, gameLogged("onAdInitSuccess 小米初始化"));
        assertEquals(1, gameLogged("onAdShow 小米-横幅"));
        assertEquals(1, container(game, R.id.banner_container).getChildCount());
        for (String placement : new String[]{"小米-全屏", "小米-激励", "小米-原生模版", "小米-原生自渲染"}) {
            assertEquals(placement, 1, gameLogged("onAdLoadReady " + placement));
        }
        assertTrue(Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        assertEquals(1, gameLoggedStarting("login XIAOMI uid "));
    }

    /**
     * An empty app id must turn the ad platform's init into a failure.
     */
    @Test
    public void adSdkInitFailsWithoutAppId() {
        meta("fair_app_id", "");
        startGame();
        assertEquals(1, gameLogged("onAdInitFailure 小米初始化"));
        assertEquals(0, gameLogged("onAdInitSuccess 小米初始化"));
    }

    /**
     * A failing login code leaves no login line and a dialog; its login button retries with the
     * success code, and its exit button finishes the activity.
     */
    @Test
    public void loginFailureDialogRetriesOrExits() throws Exception {
        MiCommplatform.loginCode = -12;
        MainActivity game = startGame().get();
        assertEquals(0, gameLoggedStarting("login XIAOMI uid "));
        MiCommplatform.loginCode = MiCommplatform.LOGIN_SUCCESS;
        dialog().findViewById(R.id.xm_login_sb_login).performClick();
        assertEquals(1, gameLoggedStarting("login XIAOMI uid "));
        assertNull(dialog());

        // Statics are cleared before the second start so the exit-button case runs on its own.
        clearStatics();
        MiCommplatform.loginCode = -102;
        game = startGame().get();
        dialog().findViewById(R.id.xm_login_sb_exit).performClick();
        assertTrue(game.isFinishing());
    }

    /**
     * Tapping the banner view removes it and logs one close; a show straight after is held back
     * until bannerTimes is back-dated.
     */
    @Test
    public void bannerClosesOnTapAndWaitsThirtySeconds() throws Exception {
        MainActivity game = startGame().get();
        FrameLayout banner = container(game, R.id.banner_container);
        banner.getChildAt(0).performClick();
        assertEquals(0, banner.getChildCount());
        assertEquals(1, gameLogged("onAdClose 小米-横幅"));

        ads().showBannerAds();
        idle();
        assertEquals(0, banner.getChildCount());

        setStatic(AdManagerImpl.class, "bannerTimes", System.currentTimeMillis() - GATE_PASSED);
        ads().showBannerAds();
        idle();
        assertEquals(1, banner.getChildCount());
    }

    /**
     * With bannerSize 1 and an empty banner id, one load error is logged at start and a second
     * must follow with no further call.
     */
    @Test
    public void bannerLoadErrorRetries() throws Exception {
        setStatic(AdManagerImpl.class, "bannerSize", 1);
        meta("fair_banner_id", "");
        startGame();
        assertEquals(1, gameLogged("onError 小米-横幅 1 empty placement id"));
        waitFor(() -> gameLogged("onError 小米-横幅 1 empty placement id") == 2);
        assertEquals(2, gameLogged("onError 小米-横幅 1 empty placement id"));
    }

    /**
     * Each round resets the gate fields and calls one entry twice: the first call must add one ad
     * of either kind, the second none.
     */
    @Test
    public void interstitialEntriesShowFullScreenOrFeedBehindTheirGate() {
        startGame();
        Runnable[] entries = {ads()::showInterstitialAds, ads()::showInterstitialRAds, ads()::showTemplateAds, ads()::showFeedPosAds};
        int fullScreen = 0;
        int feed = 0;
        // Runs at least one round per entry, then more until both kinds have appeared, up to 80
        // rounds; e.g. round 0 ends with one ad in total, round 1 with two.
        for (int i = 0; i < 80 && (i < entries.length || fullScreen == 0 || feed == 0); i++) {
            AdManagerImpl.interstitialTimes = null;
            AdManagerImpl.zxrShow = false;
            for (int call = 0; call < 2; call++) {
                entries[i % entries.length].run();
                idle();
                fullScreen = gameLogged("onInterstitialRCompleted 小米-全屏");
                feed = gameLogged("onAdShow 小米-原生自渲染");
                assertEquals("one ad a call, none inside 30 s", i + 1, fullScreen + feed);
            }
            // A feed dialog still showing is dismissed so it does not carry into the next round.
            if (dialog() instanceof FairXmYSDialog) {
                dialog().dismiss();
            }
        }
        assertTrue(fullScreen > 0 && feed > 0);
    }

    @Test
    public void feedDialogRendersAdShowsCloseAfterThreeSecondsAndCloseReloads() throws Exception {
        // The timers of feed dialogs that other tests showed reach the dialog views, which are
        // static: they run out first.
        Thread.sleep(3100);
        idle();
        startGame();
        long shownAt = System.currentTimeMillis();
        AdManagerImpl.getInstance().xmShowFeedPos();
        Dialog feed = dialog();
        assertTrue(feed instanceof FairXmYSDialog);
        // Text and logo must be filled as soon as the dialog appears; the large image and icon are
        // awaited because they arrive later.
        assertEquals("Feed ad", ((TextView) feed.findViewById(R.id.view_title)).getText().toString());
        assertEquals("Placement feed_placement", ((TextView) feed.findViewById(R.id.view_desc)).getText().toString());
        assertEquals("Open", ((TextView) feed.findViewById(R.id.view_ad_cta)).getText().toString());
        assertNotNull(((ImageView) feed.findViewById(R.id.view_ad_logo)).getDrawable());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.yszxr).getVisibility());
        View close = feed.findViewById(R.id.zxr_close);
        assertEquals(View.GONE, close.getVisibility());
        ImageView large = feed.findViewById(R.id.view_large_image);
        ImageView icon = feed.findViewById(R.id.view_icon);
        waitFor(() -> large.getDrawable() != null && icon.getDrawable() != null);
        assertNotNull(large.getDrawable());
        assertNotNull(icon.getDrawable());

        // The close button, hidden at first, must appear no sooner than 2900 ms after shownAt, 100
        // ms under the three seconds in the test name.
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        assertTrue(System.currentTimeMillis() - shownAt >= 2900);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing must hide the dialog, clear zxrShow and replace mmFeedAd with a new object.
        Object shown = AdManagerImpl.mmFeedAd;
        close.performClick();
        idle();
        assertTrue(!feed.isShowing() && !AdManagerImpl.zxrShow);
        assertNotNull(AdManagerImpl.mmFeedAd);
        assertNotSame(shown, AdManagerImpl.mmFeedAd);
    }

    @Test
    public void rewardedShowsVideoThenCountsDownInsideThirtySeconds() {
        startGame();
        // The first rewarded show must fire each of the four events once, plus a second load-ready
        // from the reload after close.
        ads().showRewardedAds();
        idle();
        for (String event : new String[]{"onAdShow", "onRewardedCompleted", "onRenderSuccess", "onAdClose"}) {
            assertEquals(event, 1, gameLogged(event + " 小米-激励"));
        }
        assertEquals(2, gameLogged("onAdLoadReady 小米-激励"));

        // Within the gate both entries must show the countdown dialog instead of an ad, and its OK
        // button closes it without a reward.
        for (Runnable entry : new Runnable[]{ads()::showRewardedAds, ads()::showGoFeedPosAds}) {
            entry.run();
            idle();
            Dialog countdown = dialog();
            assertEquals("该奖励在30秒后才可以点击哦", ((TextView) countdown.findViewById(R.id.fair_ads_text)).getText().toString());
            countdown.findViewById(R.id.fair_ads_ok).performClick();
            assertNull(dialog());
        }
        assertEquals(1, gameLogged("onRewardedCompleted 小米-激励"));

        // Back-dating buttonTimes lets showGoFeedPosAds play the rewarded ad, so the reward count
        // reaches 2.
        AdManagerImpl.buttonTimes = System.currentTimeMillis() - GATE_PASSED;
        ads().showGoFeedPosAds();
        idle();
        assertEquals(2, gameLogged("onRewardedCompleted 小米-激励"));
    }

    /**
     * rewardedValue "true" puts a yes/no dialog before the video: no closes it with no reward, yes
     * plays it and grants one.
     */
    @Test
    public void rewardedConfirmDialogAsksFirst() {
        startGame();
        ads().rewardedValue = "true";
        ads().showRewardedAds();
        idle();
        dialog().findViewById(R.id.fair_xm_rewarded_no).performClick();
        assertNull(dialog());
        assertEquals(0, gameLogged("onRewardedCompleted 小米-激励"));

        ads().showRewardedAds();
        idle();
        dialog().findViewById(R.id.fair_xm_rewarded_yes).performClick();
        idle();
        assertEquals(1, gameLogged("onRewardedCompleted 小米-激励"));
    }

    @Test
    public void templateShowsInItsContainerAndItsCloseGrantsTheReward() throws Exception {
        MainActivity game = startGame().get();
        ads().showGoTemplateAds();
        idle();
        FrameLayout template = container(game, R.id.template_container);
        assertEquals(1, template.getChildCount());
        assertEquals(1, gameLogged("onAdShow 小米-原生模版"));
        // Zero ysSize and empty templateIds make the reload after close fail, yet the close must
        // still grant the reward and log one empty-id error.
        setStatic(AdManagerImpl.class, "ysSize", 0);
        setStatic(AdManagerImpl.class, "templateIds", "");
        template.getChildAt(0).performClick();
        idle();
        assertEquals(0, template.getChildCount());
        assertEquals(1, gameLogged("onRewardedCompleted 小米-原生模版"));
        assertEquals(1, gameLogged("onError 小米-原生模版 1 empty placement id"));
        // The template reward starts the button gate, not the interstitial one.
        assertNotNull(AdManagerImpl.buttonTimes);
        assertNull(AdManagerImpl.interstitialTimes);

        // Inside the button gate the next show gives the countdown dialog and no template.
        ads().showGoTemplateAds();
        idle();
        assertNotNull(dialog().findViewById(R.id.fair_ads_text));
        assertEquals(0, template.getChildCount());

        // The reload failed, so a show once the gate has passed loads again instead.
        AdManagerImpl.buttonTimes = System.currentTimeMillis() - GATE_PASSED;
        ads().showGoTemplateAds();
        idle();
        assertEquals(0, template.getChildCount());
        assertEquals(2, gameLogged("onError 小米-原生模版 1 empty placement id"));
    }

    /**
     * showSplashAds shows nothing at once; the next resume, which ActivityImpl hands to AdImpl,
     * must show one full-screen ad and a later resume none.
     */
    @Test
    public void splashAdShowsOneFullScreenAdOnTheNextResume() {
        ActivityController<MainActivity> game = startGame();
        ads().showSplashAds(game.get());
        idle();
        assertEquals(0, gameLogged("onInterstitialRCompleted 小米-全屏"));
        game.pause().resume();
        idle();
        assertEquals(1, gameLogged("onInterstitialRCompleted 小米-全屏"));
        game.pause().resume();
        idle();
        assertEquals(1, gameLogged("onInterstitialRCompleted 小米-全屏"));
    }

    @Test
    public void exitKillsTheProcessAndDestroysAds() throws Exception {
        MainActivity game = startGame().get();
        // exit must kill the process, checked through ShadowProcess, and empty the banner
        // container.
        ads().exit();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, container(game, R.id.banner_container).getChildCount());

        // The user stays: the next show loads a new ad, and the one after shows it.
        clearStatics();
        // With exitCode 0 the loop expects 0 template views after the first show and 1 after the
        // second.
        MiCommplatform.exitCode = 0;
        game = startGame().get();
        ads().exit();
        idle();
        for (int shown = 0; shown < 2; shown++) {
            ads().showGoTemplateAds();
            idle();
            assertEquals(shown, container(game, R.id.template_container).getChildCount());
        }
    }

    /**
     * Without debugMode the SDK's init line is absent; with it, that line and EnvironmentSDK's dev
     * line appear once each, and the dev line is written through LogUtils.d.
     */
    @Test
    public void debugModeTurnsOnSdkDebugLogAndDevEnvironment() throws Exception {
        startGame();
        assertEquals(0, logged("FairAdsSDK", "CommonAdsSDK call init method"));

        clearStatics();
        meta("debugMode", "true");
        startGame();
        assertEquals(1, logged("FairAdsSDK", "CommonAdsSDK call init method"));
        assertEquals(1, logged("FairAdsSDK", "EnvironmentSDK switched to the dev environment"));
    }

    @Test
    public void lifecycleHooksForwardOnlyAfterInit() {
        MainActivity game = startGame().get();
        final List<String> forwarded = new ArrayList<>();
        // The proxy records each forwarded method name; its add result is returned but ignored,
        // since every ActivityStub method is void.
        ActivityStub stub = (ActivityStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ActivityStub.class},
                (proxy, method, args) -> forwarded.add(method.getName()));
        CommonAdsSDK sdk = new CommonAdsSDK(stub, AdManagerImpl.getInstance());
        Consumer<CommonAdsSDK> hooks = (CommonAdsSDK target) -> {
            target.onCreate(game);
            target.onStart(game);
            target.onRestart(game);
            target.onPause(game);
            target.onStop(game);
            target.onDestroy(game);
            target.onActivityResult(game, 1, Activity.RESULT_OK, null);
            target.onNewIntent(new Intent());
            target.applicationDestroy(game);
        };
        // Before init only applicationDestroy must reach the stub; after init all nine hooks must,
        // in call order, making 1 + 9 = 10 names, which the game's own instance must not raise.
        hooks.accept(sdk);
        assertEquals(Arrays.asList("applicationDestroy"), forwarded);

        sdk.init(game, (InitCallback) ignoredProxy(InitCallback.class), (AdsListener) ignoredProxy(AdsListener.class));
        hooks.accept(sdk);
        assertEquals(Arrays.asList("applicationDestroy", "onCreate", "onStart", "onRestart", "onPause", "onStop",
                "onDestroy", "onActivityResult", "onNewIntent", "applicationDestroy"), forwarded);

        // The game's own instance has no stub: after init its hooks forward nothing.
        hooks.accept(CommonAdsSDK.getInstance());
        assertEquals(10, forwarded.size());
    }

    private static Object ignoredProxy(Class<?> type) {
        // Returns null from every call, which fits because every method of InitCallback and
        // AdsListener is void.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }

    /**
     * Without startGame each of the two calls must only log, once under "Fair" and once under
     * "FairAdsSDK", giving counts of 2.
     */
    @Test
    public void callsBeforeInitOnlyLog() {
        ads().showBannerAds();
        ads().showRewardedAds();
        assertEquals(2, logged("Fair", "============广告没有初始化，请先初始化============="));
        assertEquals(2, logged("FairAdsSDK", "adsManager is not implement"));
    }
}
