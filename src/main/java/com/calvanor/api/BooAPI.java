/*
 * Singleton facade over the SDK. initSDK must run first, because it stores the game's SDKCallback
 * and the package config in AppDataHolder and loads the middleware list, and later calls read all
 * three. Login, switch and logout work through AccountApi, the login dialogs, and the session
 * state in AppDataHolder, SessionManager and AppPreferences. Pay and role reports go to the
 * server, then to each middleware. Results reach the game only through the SDKCallback, and the
 * lifecycle methods hand each event to every loaded middleware and some of them to TrackerManager.
 */
package com.calvanor.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.calvanor.AccountApi;
import com.calvanor.AccountQuitDialog;
import com.calvanor.AdvertisingIdHelper;
import com.calvanor.AgreementDialog;
import com.calvanor.AgreementDialog2;
import com.calvanor.AppDataHolder;
import com.calvanor.AppPreferences;
import com.calvanor.BaseCallback;
import com.calvanor.BeforeNoticeDialog;
import com.calvanor.BindAccountDialog2;
import com.calvanor.GoogleAccountManager;
import com.calvanor.GoogleIntegrityService;
import com.calvanor.JsonUtil;
import com.calvanor.LoginDialog;
import com.calvanor.PassListener;
import com.calvanor.PaymentListener;
import com.calvanor.PlatformBindManager;
import com.calvanor.PrivacyPolicyDialog;
import com.calvanor.SessionManager;
import com.calvanor.ToastUtil;
import com.calvanor.TrackerManager;
import com.calvanor.UserCredentials;
import com.calvanor.UserEventListener;
import com.calvanor.api.base.MWMiddlewares;
import com.calvanor.api.base.ReportData;
import com.calvanor.api.bean.PayBean;
import com.calvanor.api.bean.PkgDataBean;
import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.callback.BindStatusCallback;
import com.calvanor.api.callback.PayStatusCallBack;
import com.calvanor.api.callback.ReviewCompletionCallback;
import com.calvanor.api.callback.SDKCallback;
import com.calvanor.api.utils.LogUtil;
import com.calvanor.api.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK facade the game calls: init, login, account, pay, role reports, the SDK's pages, and the
 * host activity's lifecycle, which it forwards to the middlewares named in the manifest
 * (meta-data calvanor_plugins) and to the trackers.
 */
public class BooAPI {
    public static final BooAPI INSTANCE = new BooAPI();

    /**
     * Filled in manifest order by loadPlugins and cleared at each initSDK; every forwarding loop
     * walks it in that order.
     */
    public final List<MWMiddlewares> plugins = new ArrayList<>();
    /** The customer-service page, which takes file-chooser results while it shows. */
    public PrivacyPolicyDialog customerServiceDialog;

    public static BooAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Read from the manifest meta-data on each call; UrlBuilder puts it in the query of the SDK's
     * pages.
     */
    public String getPkgId() {
        return AppDataHolder.getMetaData("calvanor_pkg_id");
    }

    /**
     * Starts the SDK's services and middlewares, then fetches the package config; the callback
     * gets onInitResult(0) once it is in (on first use, once the agreement is accepted), or the
     * error code when the server refuses or is down.
     */
    public void initSDK(Activity activity, SDKCallback callback) {
        // Stored first, since the other methods send their results to whatever callback
        // AppDataHolder holds.
        AppDataHolder.getInstance().callback = callback;
        // Must come before the init loop below, which only reaches plugins already loaded.
        loadPlugins();
        GoogleAccountManager.getInstance().init(activity);
        GoogleIntegrityService.getInstance().init(activity);
        AdvertisingIdHelper.requestAdvertisingId(activity.getApplication());
        TrackerManager.getInstance().trackAppLaunch(activity);
        boolean isFirst = AppPreferences.isFirstLaunch();
        // Middleware reports become tracker custom events under their eventType; the map is not
        // passed on.
        ReportData reportData = new ReportData() {
            @Override
            public void report(String eventType, HashMap<String, String> map) {
                TrackerManager.getInstance().trackCustomEvent(activity, eventType);
            }
        };
        for (MWMiddlewares plugin : plugins) {
            plugin.init(activity, isFirst, reportData);
        }
        new AccountApi().loadConfig(new BaseCallback() {
            @Override
            public void onRequestError(int code, String message) {
                LogUtil.e("init failed: " + message);
                // A zero code would read as success, since 0 means initialised, so it becomes -1;
                // a server code such as 500 passes through unchanged.
                callback.onInitResult(code == 0 ? -1 : code);
            }
        }, result -> {
            AppDataHolder.getInstance().setConfig(JsonUtil.fromJson(result, PkgDataBean.class));
            // On first use, the 0 result waits for the agreement dialog's onPass and is not sent
            // before the player accepts.
            if (AppPreferences.isFirstUseApp()) {
                AgreementDialog agreementDialog = new AgreementDialog(activity);
                agreementDialog.setListener(new PassListener() {
                    @Override
                    public void onPass() {
                        // Marked before the result is sent, so the next launch skips the dialog.
                        AppPreferences.markFirstUseAppDone();
                        callback.onInitResult(0);
                    }
                });
                agreementDialog.show();
            } else {
                callback.onInitResult(0);
            }
        });
    }

    private void loadPlugins() {
        plugins.clear();
        // Takes comma-separated class names, trims them and skips empty entries: " a.B, ,c.D"
        // loads a.B and c.D. Each class needs an accessible no-argument constructor. A class that
        // fails with a reflective error is logged and skipped, and the rest still load.
        for (String name : AppDataHolder.getMetaData("calvanor_plugins").split(",")) {
            try {
                if (!name.trim().isEmpty()) {
                    plugins.add((MWMiddlewares) Class.forName(name.trim()).getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                LogUtil.e("plugin " + name + " not loaded: " + e);
            }
        }
    }

    /**
     * Read on each use, so results go to the callback of the latest initSDK.
     */
    private SDKCallback callback() {
        return AppDataHolder.getInstance().callback;
    }

    /**
     * Shows the before-login notice when the config turns it on, then logs in with the saved login
     * token, or shows the login chooser when none is saved or the server refuses it.
     */
    public void login(Activity activity) {
        // State 1 turns the notice on; the saved-token login then waits for its onPass.
        if (AppDataHolder.getInstance().config.getBefore_notice().getState() == 1) {
            new BeforeNoticeDialog(activity).showNotice(new PassListener() {
                @Override
                public void onPass() {
                    loginWithSavedToken(activity);
                }
            });
        } else {
            loginWithSavedToken(activity);
        }
    }

    private void loginWithSavedToken(Activity activity) {
        UserCredentials saved = AppPreferences.getLoginToken();
        // With no saved credentials it goes straight to the login chooser, and the game gets no
        // login result yet.
        if (saved == null) {
            new LoginDialog(activity).show();
            return;
        }
        new AccountApi().login(saved.getUsername(), saved.getPassword(), new UserEventListener() {
            @Override
            public void onLoginSuccess(UserDataBean userData) {
                AppDataHolder.getInstance().handleLoginSuccess(activity, userData);
            }

            @Override
            public void onRequestError(int code, String message) {
                // The game gets a token with only the error code set and every other field null;
                // the chooser then lets the player log in another way.
                BooToken token = new BooToken();
                token.setCode(code);
                callback().onLoginResult(token);
                new LoginDialog(activity).show();
            }
        });
    }

    /**
     * Resets each piece of session state: the user, the token expiry (0 means no session to
     * SessionManager), the saved credentials and the Google credentials. With the saved
     * credentials gone, the next login skips the auto-login and shows the chooser.
     */
    private void clearSession() {
        AppDataHolder.getInstance().userData = null;
        SessionManager.tokenExpiresAt = 0;
        AppPreferences.clearLoginToken();
        GoogleAccountManager.getInstance().clearCredentials();
    }

    /**
     * Logged in: ends the session and asks the player to confirm leaving the account (the confirm
     * reports logout 11 and calls this again). Logged out: shows the login chooser.
     */
    public void switchAccount(Activity activity) {
        // Read before clearSession clears it, so the dialog can still show the name.
        UserDataBean user = AppDataHolder.getInstance().userData;
        if (user != null) {
            clearSession();
            new AccountQuitDialog(activity).showWithName(user.getUsername());
        } else {
            new LoginDialog(activity).show();
        }
    }

    /** Ends the session and reports logout 10. */
    public void logout(Activity activity) {
        clearSession();
        callback().onLogoutResult(10);
    }

    /**
     * Creates the order on the server, keeps it until it is paid, and hands it to each middleware;
     * a paid order is tracked, dropped and reported as 0, a failure reported with its code.
     */
    public void pay(Activity activity, BooPayParams params) {
        new AccountApi().createOrder(params, new PaymentListener() {
            @Override
            public void onPayCreated(PayBean order) {
                // Needs a logged-in user, as userData is read without a null check. The order is
                // saved under the uid before any middleware runs, so an order that is never paid
                // stays stored.
                String uid = AppDataHolder.getInstance().userData.getUid();
                AppPreferences.savePayOrder(uid, order);
                // Each middleware gets the same order and callback. With two loaded, onPayResult
                // can arrive twice; with none, the order is created and saved but no pay result
                // comes.
                for (MWMiddlewares plugin : plugins) {
                    plugin.pay(params, order, new PayStatusCallBack() {
                        @Override
                        public void onPaySuccess() {
                            TrackerManager.getInstance().trackPurchase(activity, order);
                            // Only a paid order is removed, by its out_trade_no; a failed one
                            // stays saved.
                            AppPreferences.removePayOrder(uid, order.getOut_trade_no());
                            callback().onPayResult(0);
                        }

                        @Override
                        public void onPayFailed(int code, String message) {
                            LogUtil.e("pay failed: " + code + " " + message);
                            callback().onPayResult(code);
                        }
                    });
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                // Order creation failed: the message is toasted and no middleware is asked.
                ToastUtil.makeText(activity, message, Toast.LENGTH_LONG).show();
                callback().onPayResult(code);
            }
        });
    }

    /** Sends the role data to the server and the trackers, and tells the middlewares by type. */
    public void submitExtendData(Activity activity, BooUserExtraData data) {
        // The server and the trackers get every report, whatever its type. The switch below
        // reaches middlewares only for types 2 to 4, and any other type calls none.
        new AccountApi().reportRole(data);
        TrackerManager.getInstance().trackUserData(activity, data);
        for (MWMiddlewares plugin : plugins) {
            switch (data.getDataType()) {
                case BooUserExtraData.TYPE_CREATE_ROLE:
                    plugin.creatingRole(data);
                    break;
                case BooUserExtraData.TYPE_ENTER_GAME:
                    plugin.loginRole(data);
                    break;
                case BooUserExtraData.TYPE_LEVEL_UP:
                    plugin.levelLog(data);
                    break;
            }
        }
    }

    /** A middleware with its own exit flow runs it; otherwise the game exits at once. */
    public void exit(Activity activity) {
        for (MWMiddlewares plugin : plugins) {
            // The first middleware that supports exitGame takes over and later ones are not asked;
            // the game hears onExit only when that middleware calls back.
            if (plugin.isSupportMethod("exitGame")) {
                plugin.exitGame(() -> callback().onExit());
                return;
            }
        }
        callback().onExit();
    }

    public void bindPlatformAccount(Activity activity, BindStatusCallback callback) {
        new BindAccountDialog2(activity).showWithCallback(callback);
    }

    public void bindFacebookAccount(Activity activity, BindStatusCallback callback) {
        // Bind results come back through PlatformBindManager's Facebook flow, which needs
        // onActivityResult below to reach it.
        PlatformBindManager.getInstance().startBind(activity, callback);
    }

    public void bindGoogleAccount(Activity activity, BindStatusCallback callback) {
        GoogleAccountManager.getInstance().startBind(activity, callback);
    }

    public void beginnerTutorialEvent(Activity activity, boolean success, String tutorialId, String content) {
        // Only the fixed event name is tracked; success, tutorialId and content are not sent
        // anywhere.
        TrackerManager.getInstance().trackCustomEvent(activity, "tutorial_completion");
    }

    public void showPrivacyPolicy(Activity activity) {
        AgreementDialog2 dialog = new AgreementDialog2(activity);
        // The title's string resource is looked up by name through ResourceUtil; the body is the
        // privacy text from the package config.
        dialog.setTitleText(activity.getString(ResourceUtil.getString(activity, "calvanor_personal_center_privacy_policy2")));
        dialog.setContent(AppDataHolder.getInstance().config.getPrivacy());
        dialog.show();
    }

    public void customerServiceCenter(Activity activity) {
        // A new page on each call; the field always points at the latest one.
        customerServiceDialog = new PrivacyPolicyDialog(activity);
        customerServiceDialog.show();
    }

    /** Opens the config's facebook, discord or line link in the browser. */
    public void openSocialMediaPage(Activity activity, String mediaType) {
        PkgDataBean.Social social = AppDataHolder.getInstance().config.getSocial();
        // Any type other than facebook or discord, including null, opens the line link.
        String url = "facebook".equals(mediaType) ? social.getFacebook()
                : "discord".equals(mediaType) ? social.getDiscord() : social.getLine();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the app's page in the store, or on the store's web site when no store app is there. */
    public void showReviewPage(Activity activity, ReviewCompletionCallback callback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
        // Reports true as soon as the page is started; it does not wait for the player to leave a
        // review.
        callback.onComplete(true);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onCreate(activity, savedInstanceState);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
        // The Facebook CallbackManager gets every result after the middlewares; without this,
        // PlatformBindManager's login and bind never hear back.
        PlatformBindManager.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
        // Only a page that is still showing gets the result; a closed one is skipped.
        if (customerServiceDialog != null && customerServiceDialog.isShowing()) {
            customerServiceDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onStart(Activity activity) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onStart(activity);
        }
        // Middlewares come first, then trackers. The same order holds for resume, pause and stop,
        // while create, restart and destroy reach the middlewares only.
        TrackerManager.getInstance().trackActivityStart(activity);
    }

    public void onResume(Activity activity) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onResume(activity);
        }
        TrackerManager.getInstance().trackActivityResume(activity);
    }

    public void onPause(Activity activity) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onPause(activity);
        }
        TrackerManager.getInstance().trackActivityPause(activity);
    }

    public void onStop(Activity activity) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onStop(activity);
        }
        TrackerManager.getInstance().trackActivityStop(activity);
    }

    public void onRestart(Activity activity) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onRestart(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (MWMiddlewares plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }
}
