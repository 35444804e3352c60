/*
 * Robolectric tests for start-up: the agreement gate, init and its event 6, the splash hand-off
 * and the integrity verdict. They run against the local server from SdkTestBase and record event
 * codes in events. Main-looper time is pushed on with idle or idleFor, so delayed steps such as
 * the splash timer can be checked at exact offsets. The server-down test stops the server and
 * restarts it in finally, so later tests still have it.
 */
package com.calvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.quavalin.cs.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Init, the app's start and the integrity check.
 */
public class InitTest extends SdkTestBase {

    @Test
    public void firstStartReportsEvent6OnlyOnceTheAgreementIsAccepted() {
        // The first launch has the agreement still unaccepted: config is already loaded (pkgbnd
        // "10001"), but there is no event 6 and no login chooser.
        launchGame();
        AgreementDialog agreement = waitForDialog(AgreementDialog.class);
        assertEquals("10001", AppDataHolder.getInstance().config.getPkgbnd());
        assertFalse(events.contains(6));
        assertNull(showing(LoginDialog.class));
        // Accepting the agreement lets init report event 6, and the chooser opens.
        agreement.acceptButton.performClick();
        waitForDialog(LoginDialog.class);
        assertTrue(events.contains(6));

        // Cleared so the second launch is judged only by its own events.
        events.clear();
        launchGame();
        waitFor(() -> events.contains(6));
        // Acceptance is remembered, so the second launch gives event 6 with no agreement dialog.
        assertNull(showing(AgreementDialog.class));
    }

    @Test
    public void serverDownGivesNoEvent6AndBlocksLogin() throws Exception {
        // Stopped before the activity starts, so init fails; finally restarts it for the tests
        // that follow.
        server.stop();
        try {
            GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            activity.platformSDK.setSdkCompletionListener((code, data) -> events.add(code));
            // 40 rounds of idle plus a 25 ms sleep, about 1000 ms, give the failed init time to
            // settle.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // Without a successful init, a login request opens no chooser.
            activity.platformSDK.sdkLogin();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(events.contains(6));
            assertNull(showing(LoginDialog.class));
        } finally {
            startServer();
        }
    }

    @Test
    public void integrityVerdictShowsInTipDialog() {
        startGame();
        IntegrityTipDialog tip = waitForDialog(IntegrityTipDialog.class);
        // The tip dialog shows the verdict text as is.
        assertEquals("MEETS_DEVICE_INTEGRITY", tip.tipText.getText().toString());
    }

    @Test
    public void splashShowsImageThenStartsMainActivity() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ImageView image = (ImageView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // At 1400 ms the splash is still up; 200 ms later (1600 ms in all) it has started
        // GameActivity and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The image stays drawable while the finishing splash is on screen, and is freed once it is destroyed.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertFalse(shown.isRecycled());
        // Destroying the splash recycles the bitmap it showed.
        controller.pause().stop().destroy();
        assertTrue(shown.isRecycled());
    }

    @Test
    public void agreementGateAcceptDeclineAndExit() {
        // Resets acceptance and stores the agreement URL, so the splash must show that page first.
        AppPreferences.setAgreementAccepted(false);
        String url = AppDataHolder.getInstance().getBaseUrl() + "pages/agreement";
        AppPreferences.saveAgreementUrl(url);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementDialog agreement = waitForDialog(AgreementDialog.class);
        assertEquals(url, shadowOf(agreement.webView).getLastLoadedUrl());

        // Declining shows a reminder; accepting there saves acceptance, and 1600 ms later the game
        // starts.
        agreement.cancelButton.performClick();
        AgreementReminderDialog reminder = waitForDialog(AgreementReminderDialog.class);
        assertFalse(AppPreferences.isAgreementAccepted());
        reminder.acceptButton.performClick();
        assertTrue(AppPreferences.isAgreementAccepted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        AppPreferences.setAgreementAccepted(false);
        SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForDialog(AgreementDialog.class).cancelButton.performClick();
        // Exiting from the reminder finishes the splash without starting the game.
        waitForDialog(AgreementReminderDialog.class).exitButton.performClick();
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());
    }
}
