/*
 * Hosts the platform bridge in a game activity. onCreate builds the bridge, sets a listener that
 * logs every event and calls sdkLogin once event 6 arrives, and only then forwards onCreate. Every
 * other lifecycle callback, activity result, permission result and configuration change calls
 * super first and is then forwarded unchanged. The back key goes only to the bridge.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * The host example: a game activity that creates the platform bridge, forwards its lifecycle,
 * results and back key to it, logs each event, and logs in once init reports event 6.
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";
    /**
     * Public so the tests can drive the bridge directly, for example platformSDK.bindAccount or
     * sdkLogout.
     */
    public PlatformSDK platformSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the listener is set, so the bridge exists when setSdkCompletionListener is
        // called.
        platformSDK = new PlatformSDK(this, savedInstanceState);
        // Set before platformSDK.onCreate so that any event the bridge raises from onCreate onward
        // finds a listener.
        platformSDK.setSdkCompletionListener((code, data) -> {
            Log.i(TAG, "event " + code + ": " + data);
            // In the tests, event 6 comes only after the agreement is accepted and init has
            // reached the server, so login never starts before then.
            if (code == 6) {
                platformSDK.sdkLogin();
            }
        });
        // Forwarded last, after the bridge and its listener are both in place.
        platformSDK.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forward follows super, so the bridge sees the activity already in the new state.
        platformSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platformSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platformSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platformSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platformSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded after super.onDestroy, so the bridge cleans up last.
        platformSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platformSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities the bridge started come back here, so sign-in or pay flows can
        // finish.
        platformSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        platformSDK.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        platformSDK.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        platformSDK.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity by
        // itself; the bridge decides what happens.
        platformSDK.onBackPressed();
    }
}
