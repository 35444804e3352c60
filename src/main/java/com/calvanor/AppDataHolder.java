package com.calvanor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calvanor.api.BooAPI;
import com.calvanor.api.BooToken;
import com.calvanor.api.base.MWMiddlewares;
import com.calvanor.api.bean.PkgDataBean;
import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.callback.SDKCallback;

/**
 * The SDK's state: the package config from the server, the logged-in user, the game's callback and
 * the login types the config hides. handleLoginSuccess ends every login path.
 */
public class AppDataHolder {
    public static final AppDataHolder INSTANCE = new AppDataHolder();

    /** The package config; empty until init has fetched it. */
    public PkgDataBean config = new PkgDataBean();
    /** The logged-in user; null while logged out. */
    public UserDataBean userData;
    public SDKCallback callback;
    public boolean hideGoogleLogin;
    public boolean hideFacebookLogin;
    public boolean hidePlatformLogin;
    public boolean hideVisitorLogin;

    public static AppDataHolder getInstance() {
        return INSTANCE;
    }

    /**
     * A setting from the host manifest's meta-data, as text; empty when it is missing.
     */
    public static String getMetaData(String key) {
        try {
            Bundle metaData = VersionUtil.getApp().getPackageManager().getApplicationInfo(
                    VersionUtil.getApp().getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public PkgDataBean getAppConfig() {
        return config;
    }

    /**
     * Keeps the config and reads which login types it hides ("1" hides one).
     */
    public void setConfig(PkgDataBean config) {
        this.config = config;
        PkgDataBean.HideRegType hide = config.getHide_reg_type();
        hideGoogleLogin = "1".equals(hide.getGoogle());
        hideFacebookLogin = "1".equals(hide.getFacebook());
        hidePlatformLogin = "1".equals(hide.getAccount());
        hideVisitorLogin = "1".equals(hide.getGuest());
    }

    /** The server base URL, ending in a slash. */
    public String getBaseUrl() {
        return getMetaData("calvanor_base_url");
    }

    /** Mixed with the time into each integrity request hash. */
    public String getRequestSeed() {
        return BooAPI.getInstance().getPkgId() + AppPreferences.getDevId();
    }

    public void saveUserData(UserDataBean user) {
        userData = user;
        SessionManager.tokenExpiresAt = user.getExpire() * 1000;
    }

    /**
     * Ends a login: keeps the user, tracks it, tells the middlewares, shows the after-login notice
     * when the config turns it on, and reports the login to the game (after the notice closes).
     */
    public void handleLoginSuccess(Activity activity, UserDataBean user) {
        saveUserData(user);
        AppPreferences.markFirstLoginDone();
        TrackerManager.getInstance().trackLoginResult(activity, true, "", "login");
        for (MWMiddlewares plugin : BooAPI.getInstance().plugins) {
            plugin.onAccountLogin(user.getUid());
        }
        if (config.getAfter_notice().getState() == 1) {
            new AfterNoticeDialog(activity).show();
        } else {
            onNoticeDismissed(activity);
        }
    }

    public void onNoticeDismissed(Activity activity) {
        callback.onLoginResult(tokenOf(1, userData));
    }

    /** The token handed to the game: code 1 for a login, 2 for a bind, with every bound identity. */
    public static BooToken tokenOf(int code, UserDataBean user) {
        BooToken token = new BooToken();
        token.setCode(code);
        token.setUserID(user.getUid());
        token.setUsername(user.getUsername());
        token.setSign(user.getSign());
        token.setZone(user.getZone());
        token.setFacebook(user.getFacebook());
        token.setFacebookName(user.getFacebook_name());
        token.setPlatformAccount(user.getEmail());
        token.setPlatformAccountName(user.getEmail_name());
        token.setGoogle(user.getGoogle());
        token.setGoogleName(user.getGoogle_name());
        return token;
    }
}
