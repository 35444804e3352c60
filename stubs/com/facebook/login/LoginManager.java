/* Stand-in for the Facebook SDK's LoginManager: a plain sign-in service where the device's Facebook account is "fb-1001" (Facebook Player). */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.Collection;

public class LoginManager {
    private static final String DEVICE_USER_ID = "fb-1001";
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {}

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * No login screen, permissions ignored, unlike the library; posts success for the fixed
     * account, or nothing without a callback.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        AccessToken token = new AccessToken("standin-fb-token:" + DEVICE_USER_ID, DEVICE_USER_ID);
        new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(new LoginResult(token)));
    }
}
