/*
 * Runs one Facebook sign-in at a time through a shared singleton. startLogin or startBind records
 * the listener and the mode, then requestToken registers a FacebookCallback and opens the Facebook
 * login. The token that comes back goes to AccountApi's login or bind call, which answers back
 * into this object. Mode and listeners are single fields, so a second start before the first
 * result replaces the first one's mode and listener. The result reaches the FacebookCallback only
 * when activity results are passed to callbackManager, which BooAPI.onActivityResult does.
 */
package com.calvanor;

import android.app.Activity;
import android.widget.Toast;

import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.callback.BindStatusCallback;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/**
 * Facebook login and Facebook binding: the Facebook SDK signs the player in, and the token it
 * gives goes to AccountApi, which answers in onThirdPartyLoginSuccess (login) or
 * onThirdPartyAccountBound (bind).
 */
public class PlatformBindManager implements UserEventListener, UserActionCallback {
    public static final PlatformBindManager INSTANCE = new PlatformBindManager();
    public final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * The activity of the latest start; the toasts and handleLoginSuccess use it after the
     * server's asynchronous reply.
     */
    public Activity activity;
    /** true for login and false for bind. */
    public boolean loginMode;
    /** Told about a successful login, before AppDataHolder handles it. */
    public PassListener passListener;
    public BindStatusCallback bindCallback;

    public static PlatformBindManager getInstance() {
        return INSTANCE;
    }

    public void startLogin(Activity activity, PassListener listener) {
        passListener = listener;
        loginMode = true;
        requestToken(activity);
    }

    public void startBind(Activity activity, BindStatusCallback callback) {
        bindCallback = callback;
        loginMode = false;
        requestToken(activity);
    }

    private void requestToken(Activity activity) {
        this.activity = activity;
        // Registered before logInWithReadPermissions opens the Facebook screen, so the result has
        // a receiver when it comes back.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                String token = result.getAccessToken().getToken();
                String userId = result.getAccessToken().getUserId();
                // loginMode is read when the result arrives, not when the request began.
                if (loginMode) {
                    new AccountApi().facebookLogin(token, userId, PlatformBindManager.this);
                } else {
                    new AccountApi().bindFacebookAccount(token, userId, PlatformBindManager.this);
                }
            }

            @Override
            public void onCancel() {
                new CancelAuthorizationDialog(activity).show();
            }

            @Override
            public void onError(FacebookException error) {
                // Facebook errors take the server-error path with code -1: a toast, plus onFailure
                // in bind mode.
                onRequestError(-1, error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    @Override
    public void onThirdPartyLoginSuccess(UserDataBean bean) {
        if (passListener != null) {
            passListener.onPass();
        }
        AppDataHolder.getInstance().handleLoginSuccess(activity, bean);
    }

    @Override
    public void onThirdPartyAccountBound(UserDataBean bean) {
        AppDataHolder.getInstance().saveUserData(bean);
        if (bindCallback != null) {
            // The user data is saved first, then the bind result goes out with code 2, which
            // BooToken defines as a bind.
            bindCallback.onSuccess(AppDataHolder.tokenOf(2, bean));
        }
    }

    @Override
    public void onRequestError(int code, String message) {
        ToastUtil.makeText(activity, message, Toast.LENGTH_LONG).show();
        // In login mode the failure is only toasted; passListener is not told.
        if (!loginMode && bindCallback != null) {
            bindCallback.onFailure(message);
        }
    }
}
