package com.calvivik.game;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import com.calvivik.game.impl.AdImpl;
import com.quaratia.ad.CommonAdsSDK;
import com.quaratia.ad.impl.AdManagerImpl;
import com.quaratia.ad.utils.LogUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share. Robolectric keeps the app's static fields from one test to the
 * next, so the singletons and gates that a start sets are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {

    @Before
    public void clearStatics() throws Exception {
        setStatic(AdImpl.class, "mInstance", null);
        setStatic(CommonAdsSDK.class, "instance", null);
        setStatic(CommonAdsSDK.class, "adsManager", null);
        for (String name : new String[]{"bannerTimes", "bannerIds", "interstitialRIds", "rewardedIds", "templateIds", "feedPosIds"}) {
            setStatic(AdManagerImpl.class, name, null);
        }
        setStatic(AdManagerImpl.class, "isSplash", false);
        AdManagerImpl.interstitialTimes = null;
        AdManagerImpl.buttonTimes = null;
        AdManagerImpl.zxrShow = false;
        LogUtils.isDebug(false);
        MiCommplatform.loginCode = MiCommplatform.LOGIN_SUCCESS;
        MiCommplatform.exitCode = MiCommplatform.EXIT_CONFIRMED;
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Sets an application meta-data value, as the manifest would; null removes it. */
    public static void meta(String key, String value) {
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.calvivik.game").applicationInfo.metaData;
        if (value == null) {
            metaData.remove(key);
        } else {
            metaData.putString(key, value);
        }
    }

    public static ActivityController<MainActivity> startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until what a worker thread posts makes the condition true, 30 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How many times the tag logged exactly this message. */
    public static int logged(String tag, String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.equals(msg) ? 1 : 0;
        }
        return n;
    }

    public static int gameLogged(String msg) {
        return logged("Game", msg);
    }

    public static int gameLoggedStarting(String prefix) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Game")) {
            n += item.msg.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** The dialog in front, or null when none is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
