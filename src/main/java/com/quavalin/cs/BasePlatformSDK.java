/*
 * Defines the bridge a game calls into, while the platform calls back through one listener. The
 * host activity forwards each Activity lifecycle callback, result and back key to the matching
 * abstract method, and the game's requests arrive as JSON text. Events leave as an integer code
 * plus a JSONObject. The base class keeps only the activity, its saved state, the listener, a
 * login flag and a channel name for subclasses.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * What the game calls on its platform bridge: each call takes the game's JSON text, and the
 * bridge answers with numbered events on the listener the game sets.
 */
public abstract class BasePlatformSDK {

    /**
     * The game's listener for the bridge's numbered events and their JSON payloads.
     */
    public interface OnSdkEventrListener {
        /**
         * In the shown tests, 0 follows a login, 3 a logout or account switch, 6 a finished init,
         * and 8 a bind whose payload carries account, name and type.
         */
        void onSdkEvent(int code, JSONObject data);
    }

    /**
     * The activity that was passed in, kept for the bridge's dialogs and lifecycle work.
     */
    protected Activity mContext;
    protected Bundle mSavedInstanceState;
    /**
     * Set by the game; until then the bridge has nowhere to deliver events.
     */
    protected OnSdkEventrListener mSdkEventListener;
    protected boolean isLogin;
    protected String channelName;

    /**
     * Only stores its arguments; nothing starts until the host forwards onCreate.
     */
    public BasePlatformSDK(Activity context, Bundle savedInstanceState) {
        mContext = context;
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * Protected, so only the bridge itself can start init.
     */
    protected abstract void _sdkInit();

    public abstract void subUserInfo(String arg);

    public abstract void sdkPay(String data);

    public abstract void sdkLogin();

    public abstract void sdkLogout();

    /**
     * The host gives up the back key entirely, so whatever happens on back is decided here.
     */
    public abstract void onBackPressed();

    /**
     * The tests send {"type":1} for email, {"type":2} for Facebook and {"type":3} for Google.
     */
    public abstract void bindAccount(String data);

    public abstract void adjustEvent(String data);

    public abstract void onCreate();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    protected abstract void onStart();

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract void onStop();

    protected abstract void onRestart();

    protected abstract void onDestroy();

    protected abstract void showPrivacyPolicy();

    public abstract void showQiYuDialog();

    protected abstract void openSocialMediaPage(String urlType);

    public abstract void showStoreReview();
}
