/*
 * Sends the SDK's server requests and turns each answer into a call on the caller's listener. Each
 * public operation builds its fields with fields or beanFields, picks a fixed request id, and
 * passes the path, the fields and a success handler to send. send wraps that handler so that a
 * retry signal becomes a session-expired error with code -1. It then enqueues the call on the one
 * shared Retrofit service, which is built on first use from the manifest base URL. Fields reflect
 * AppDataHolder.userData at the moment of the call, so an operation made before a login carries no
 * sign or uid.
 */
package com.calvanor;

import android.os.Handler;
import android.os.Looper;

import com.calvanor.api.BooAPI;
import com.calvanor.api.BooPayParams;
import com.calvanor.api.BooUserExtraData;
import com.calvanor.api.bean.PayBean;
import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.utils.ResourceUtil;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The SDK server's API. Every request is a form POST carrying the package id and, once logged in,
 * the session sign and uid; its answer reaches the caller on the main thread, through the callback
 * method named beside each operation, and a refusal through the caller's onRequestError.
 */
public class AccountApi {

    /** The role report is sent without reading its answer. */
    public static final int REQUEST_ROLE_REPORT = 5001;

    /**
     * A single generic endpoint: the relative path, such as user/login, is resolved against the
     * base URL, and the map becomes the form body. The answer stays a raw ResponseBody, which
     * Retrofit's built-in converters handle, since no converter factory is added.
     */
    public interface Api {
        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String path, @FieldMap Map<String, String> fields);
    }

    /**
     * Built once and shared by every AccountApi instance, so creating a new AccountApi for each
     * request builds nothing new.
     */
    private static Api api;

    /**
     * Creates the service on the first call only; the base URL is read at that moment and kept for
     * the life of the process.
     */
    public static Api api() {
        if (api == null) {
            // Callbacks are posted to the main looper, which is why listeners can touch views
            // directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(AppDataHolder.getInstance().getBaseUrl())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    /**
     * Builds the common form fields, then adds the arguments read as name, value pairs, so they
     * must come in an even count. A later put replaces an earlier one with the same name. For
     * example, fields("username", "a", "password", "b") while logged in gives five entries:
     * pkg_id, sign, uid, username and password.
     */
    private static Map<String, String> fields(String... namesAndValues) {
        Map<String, String> fields = new HashMap<>();
        fields.put("pkg_id", BooAPI.getInstance().getPkgId());
        UserDataBean user = AppDataHolder.getInstance().userData;
        // When logged out (userData null), the request carries only pkg_id and the given pairs.
        if (user != null) {
            fields.put("sign", user.getSign());
            fields.put("uid", user.getUid());
        }
        for (int i = 0; i < namesAndValues.length; i += 2) {
            fields.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return fields;
    }

    /** Adds every field of a bean, by its field name, to the request fields. */
    private static Map<String, String> beanFields(Object bean) {
        Map<String, String> fields = fields();
        // Serializes the bean with the SDK's Gson and sends each top-level JSON member as text
        // under its JSON name. These go in after the common fields, so a member with a name such
        // as pkg_id would replace the common value.
        for (Map.Entry<String, JsonElement> entry : JsonUtil.gson.toJsonTree(bean).getAsJsonObject().entrySet()) {
            fields.put(entry.getKey(), entry.getValue().getAsString());
        }
        return fields;
    }

    private static UserDataBean user(String result) {
        return JsonUtil.fromJson(result, UserDataBean.class);
    }

    /**
     * The error lambda drops its request id and forwards the code and message unchanged, so the
     * caller learns which operation failed only from which listener it passed.
     */
    private void send(String path, Map<String, String> fields, int requestId, BaseCallback caller, ResponseHandler onResult) {
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                onResult.onSuccess(result);
            }

            @Override
            public void onRetry(int requestId) {
                // A retry signal is not repeated as a new request here: it reaches the caller as
                // error -1 with the localized session-expired text.
                caller.onRequestError(-1, VersionUtil.getApp().getString(ResourceUtil.getString(VersionUtil.getApp(), "calvanor_session_expired_font")));
            }
        };
        // enqueue returns at once; NetworkCallback gets the request id, the error route and the
        // wrapped handler.
        api().post(path, fields).enqueue(new NetworkCallback(requestId,
                (id, code, message) -> caller.onRequestError(code, message), handler));
    }

    /** The package config, as JSON, to onResult. */
    public void loadConfig(BaseCallback caller, ResponseHandler onResult) {
        send("sdk/config", fields(), 1, caller, onResult);
    }

    /** → onLoginSuccess */
    public void login(String username, String password, UserEventListener listener) {
        // The answer is parsed into a UserDataBean by user() before the listener sees it; nothing
        // is stored here.
        send("user/login", fields("username", username, "password", password), 2, listener,
                result -> listener.onLoginSuccess(user(result)));
    }

    /** → onVisitorLoginSuccess */
    public void loginAsVisitor(UserEventListener listener) {
        send("user/visitor", fields(), 3, listener, result -> listener.onVisitorLoginSuccess(user(result)));
    }

    /** → onRegisterSuccess */
    public void register(String username, String password, String code, UserEventListener listener) {
        send("user/register", fields("username", username, "password", password, "code", code), 4, listener,
                result -> listener.onRegisterSuccess(user(result)));
    }

    /** → onCodeSent */
    public void sendVerificationCode(String accountType, String verificationType, String account, UserEventListener listener) {
        send("user/code", fields("account_type", accountType, "verification_type", verificationType, "account", account), 5,
                listener, result -> listener.onCodeSent());
    }

    /** → onPasswordChanged */
    public void changePassword(String oldPassword, String password, UserActionCallback callback) {
        send("user/change_password", fields("old_password", oldPassword, "password", password), 6, callback,
                result -> callback.onPasswordChanged(user(result)));
    }

    /** → onPasswordReset */
    public void resetPassword(String email, String code, String password, UserActionCallback callback) {
        // The email is sent under the username field name.
        send("user/reset_password", fields("username", email, "code", code, "password", password), 7, callback,
                result -> callback.onPasswordReset());
    }

    /** → onAccountDeleted */
    public void deleteAccount(UserActionCallback callback) {
        send("user/delete", fields(), 8, callback, result -> callback.onAccountDeleted());
    }

    /** → onPlatformAccountBound */
    public void bindPlatformAccount(String email, String password, String code, UserActionCallback callback) {
        send("user/bind_email", fields("email", email, "password", password, "code", code), 9, callback,
                result -> callback.onPlatformAccountBound(user(result)));
    }

    /** → onThirdPartyLoginSuccess */
    public void googleLogin(String param, UserEventListener listener) {
        send("user/google_login", fields("param", param), 10, listener, result -> listener.onThirdPartyLoginSuccess(user(result)));
    }

    /** → onThirdPartyAccountBound */
    public void bindGoogleAccount(String param, UserActionCallback callback) {
        send("user/bind_google", fields("param", param), 11, callback, result -> callback.onThirdPartyAccountBound(user(result)));
    }

    /** → onThirdPartyLoginSuccess */
    public void facebookLogin(String token, String userId, UserEventListener listener) {
        send("user/facebook_login", fields("token", token, "user_id", userId), 12, listener,
                result -> listener.onThirdPartyLoginSuccess(user(result)));
    }

    /** → onThirdPartyAccountBound */
    public void bindFacebookAccount(String token, String userId, UserActionCallback callback) {
        send("user/bind_facebook", fields("token", token, "user_id", userId), 13, callback,
                result -> callback.onThirdPartyAccountBound(user(result)));
    }

    /** → onTokenResult(0, the server's verdict text) */
    public void verifyIntegrityToken(String token, String requestHash, TokenCallback callback) {
        // The server's body text is passed through unparsed, with result 0.
        send("integrity/verify", fields("token", token, "hash", requestHash), 14, callback,
                result -> callback.onTokenResult(0, result));
    }

    /** → onPayCreated with the new order */
    public void createOrder(BooPayParams params, PaymentListener listener) {
        // The order parameters go out as bean fields, and the answer is parsed into a PayBean.
        send("pay/order", beanFields(params), 15, listener,
                result -> listener.onPayCreated(JsonUtil.fromJson(result, PayBean.class)));
    }

    public void reportRole(BooUserExtraData data) {
        // Sent with an empty callback and an empty success handler, so neither the answer nor an
        // error reaches anyone.
        send("role/report", beanFields(data), REQUEST_ROLE_REPORT,
                new BaseCallback() {
                }, result -> {
                });
    }
}
