/*
 * Walks the launch path by hand: SplashActivity gets 1.5 s of virtual main-looper time to hand
 * off, GameActivity is built from the intent it fired, the looper is pumped for roughly five real
 * seconds, and every showing dialog is dumped. When an AgreementDialog is up, Accept is tapped and
 * the dialogs are dumped again. Views print depth-first, one line each, with hidden subtrees left
 * out.
 */
package com.quavalin.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvanor.AgreementDialog;
import com.calvanor.SdkTestBase;
import com.calvanor.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in Robolectric from its launcher, SplashActivity, against the server stand-in that
 * runs on its own (java stubs/server/StubServer.java), and prints what each screen shows, again
 * once the first-use agreement is accepted. Not part of the test run: `mvn -B -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("SplashActivity", splash.getWindow().getDecorView());
        // Advancing the virtual clock runs the splash's delayed work; if nothing was started by
        // then, getNextStartedActivity gives null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("after 1.5 s the splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        print(game.getClass().getSimpleName(), game.getWindow().getDecorView());
        // About 5 s of real time lets network answers reach the main looper; the loop never exits
        // early, even once they have arrived.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        printDialogs();
        AgreementDialog agreement = SdkTestBase.showing(AgreementDialog.class);
        if (agreement != null) {
            System.out.println("the player taps Accept on the first-use agreement");
            agreement.acceptButton.performClick();
            printDialogs();
        }
    }

    private static void printDialogs() {
        // getShownDialogs also keeps dialogs dismissed since, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                print(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printViews(root, "  ");
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in parentheses, and a null hint as (null); newlines
            // become spaces to keep one line per view.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown.replace("\n", " "));
        } else if (view instanceof ImageView) {
            System.out.println(indent + "image");
        } else if (view instanceof WebView) {
            System.out.println(indent + "web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
