/*
 * Drives NomalSplashActivity on Robolectric's simulated clock and checks what it shows and starts.
 * throughSplash builds a fresh splash into the shared field and plays both images, and started
 * pops the next intent that splash started, so one test can start the splash several times after
 * changing manifest meta-data through meta. Dialog checks read the latest showing dialog, and
 * consent saved in settings persists across starts within a test.
 */
package com.calvivik.game.impl;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.game.GameTestSupport;
import com.calvivik.game.MainActivity;
import com.calvivik.game.NomalSplashActivity;
import com.calvivik.game.R;
import com.calvivik.game.splash.DTSplashSequence;
import com.calvivik.game.utils.SaveData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.calvivik.game.splash.DTSplashSequence.SPLASH_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 4: app start, splash, routing by act_type and the consent dialog. */
public class StartupTest extends GameTestSupport {

    private static final String MAIN = MainActivity.class.getName();
    private static final String NAMED = NomalSplashActivity.class.getName();

    private NomalSplashActivity splash;

    /** Starts the launcher and plays the whole splash. */
    private NomalSplashActivity throughSplash() {
        splash = Robolectric.buildActivity(NomalSplashActivity.class).setup().get();
        // Two durations cover both images at one duration each; the splash test shows the consent
        // dialog appears only after the second.
        idleFor(2 * SPLASH_DURATION);
        return splash;
    }

    private String started() {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Popping means a second call returns the next intent or null; null also means nothing was
        // started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void appStartInitsGameCenterWithManifestIds() {
        // No activity is built here, so this line comes from the application start that
        // Robolectric runs before each test, and it must appear exactly once.
        assertEquals(1, logged("MiCommplatform", "init app 2882303761500000000"));
    }

    @Test
    public void splashPlaysAssetImageThenDrawableThenStops() {
        splash = Robolectric.buildActivity(NomalSplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.mLayout.getVisibility());
        // The first image is a bitmap read from assets, 36 pixels wide in portrait against 64 in
        // landscape below; the second comes from a drawable resource.
        assertEquals(36, ((BitmapDrawable) splash.mImageView.getDrawable()).getBitmap().getWidth());
        idleFor(SPLASH_DURATION);
        assertEquals(R.drawable.dt_splash_image_1, shadowOf(splash.mImageView.getDrawable()).getCreatedFromResId());
        assertNull(dialog());
        idleFor(SPLASH_DURATION);
        assertNotNull(dialog());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSplashPlaysTheHorizontalImage() {
        splash = Robolectric.buildActivity(NomalSplashActivity.class).setup().get();
        assertEquals(64, ((BitmapDrawable) splash.mImageView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void splashEndsOnceWhenResumedAgainOrWithoutImages() {
        ActivityController<NomalSplashActivity> controller = Robolectric.buildActivity(NomalSplashActivity.class).setup();
        idleFor(SPLASH_DURATION / 2);
        // Pausing and resuming halfway must not start a second sequence, so four durations later
        // only one dialog has been shown.
        controller.pause().resume();
        idleFor(4 * SPLASH_DURATION);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        controller = Robolectric.buildActivity(NomalSplashActivity.class).create();
        splash = controller.get();
        // Shown dialogs accumulate within a test, so going from 1 to 2 means an empty image list
        // shows the dialog at once, and the later resume adds none.
        splash.mSplashSequence = new DTSplashSequence();
        splash.loadImages(new Object[0], 0, "dt_splash_image_", new RelativeLayout.LayoutParams(-1, -1));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        controller.start().resume();
        idleFor(4 * SPLASH_DURATION);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void actTypeRoutes() {
        meta("act_type", "1");
        meta("ad_act", NAMED);
        throughSplash();
        assertNull(started());
        // With act_type 1 the named activity starts only after a further delay, which the 2000 ms
        // here covers.
        idleFor(2000);
        assertEquals(NAMED, started());
        assertTrue(splash.isFinishing());

        // A class name that does not exist starts nothing, yet the splash still finishes.
        meta("ad_act", "com.calvivik.game.NoSuchActivity");
        throughSplash();
        idleFor(2000);
        assertNull(started());
        assertTrue(splash.isFinishing());

        meta("ad_act", null);
        throughSplash();
        assertEquals(MAIN, started());

        // Types 2 and 3 read fair_splash_act instead and start it with no delay; without it, both
        // fall back to MainActivity.
        for (String type : new String[]{"2", "3"}) {
            meta("act_type", type);
            meta("fair_splash_act", NAMED);
            throughSplash();
            assertEquals(NAMED, started());
            assertTrue(splash.isFinishing());
            meta("fair_splash_act", null);
            throughSplash();
            assertEquals(MAIN, started());
        }

        meta("act_type", "0");
        // With act_type 0 and fair_is_blank set, the game opens straight away and no consent
        // dialog is shown.
        meta("fair_is_blank", "yes");
        throughSplash();
        assertEquals(MAIN, started());
        assertNull(dialog());
    }

    @Test
    public void agreeSavesConsentAndOpensGameAndNextStartSkipsDialog() {
        throughSplash();
        assertNull(started());
        dialog().findViewById(R.id.tv_agree).performClick();
        // Consent is stored as the note isAuthUser of user; the second throughSplash reads it and
        // skips the dialog.
        assertEquals("yes", SaveData.getSettingNote(splash, "isAuthUser", "user"));
        assertEquals(MAIN, started());
        assertTrue(splash.isFinishing());

        throughSplash();
        assertNull(dialog());
        assertEquals(MAIN, started());
    }

    @Test
    public void declineFinishesWithoutConsent() {
        throughSplash();
        dialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(started());
        assertNull(dialog());
        assertNull(SaveData.getSettingNote(splash, "isAuthUser", "user"));
    }

    @Test
    public void consentLinksOpenAgreementAndPrivacyPolicy() {
        throughSplash();
        TextView content = dialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] expected = {"《用户协议》", "http://www.game-portal.example/resource/sdkRule.html",
                "《隐私政策》", "http://www.game-portal.example/resource/ys.html"};
        // The test expects the agreement link before the policy link: each span must cover its
        // title and open its address with ACTION_VIEW, and tapping them does not finish the
        // splash.
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[2 * i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(expected[2 * i + 1], intent.getDataString());
        }
        assertFalse(splash.isFinishing());
    }
}
