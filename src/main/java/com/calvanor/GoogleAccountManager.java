/*
 * Runs Google sign-in and Google account binding through the AndroidX Credential Manager. It also
 * reads saved passwords for autofill and clears credential state on sign-out. One shared instance
 * holds the activity, the request built by init, the current mode and the listeners. init must
 * therefore run before startLogin or startBind, and each request overwrites the activity that
 * later callbacks use. A returned credential is turned into a JSON string and sent to AccountApi
 * for login or binding, which reports back through the listener and callback methods here; they
 * save the user and notify the pass or bind listener.
 */
package com.calvanor;

import android.app.Activity;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.Toast;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPasswordOption;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.calvanor.api.BooToken;
import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.callback.BindStatusCallback;
import com.calvanor.api.utils.LogUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAccountManager implements UserEventListener, UserActionCallback {
    /**
     * Created eagerly; getInstance returns this object, so every caller shares the same fields and
     * mode.
     */
    public static final GoogleAccountManager INSTANCE = new GoogleAccountManager();
    public CredentialManager credentialManager;
    public GetCredentialRequest credentialRequest;
    public Activity activity;
    public BindStatusCallback bindCallback;
    /**
     * true for login and false for bind. startLogin and startBind set it, and it is read when a
     * Google ID token arrives and in onRequestError.
     */
    public boolean loginMode = true;
    /**
     * Told about a successful login before AppDataHolder handles it in onThirdPartyLoginSuccess.
     */
    public PassListener passListener;
    /**
     * The one thread that every credential request and clear reports on.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public static GoogleAccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the manager and the Google ID request once; every later requestCredential reuses
     * both.
     */
    public void init(Activity activity) {
        this.activity = activity;
        credentialManager = CredentialManager.create(activity);
        // With the filter off, any Google account on the device can be offered, not only ones
        // already authorized. Auto-select lets the system choose without a prompt when a single
        // account qualifies.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(true)
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build();
        credentialRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();
    }
    public void startLogin(Activity activity) {
        // bindCallback from an earlier bind is left in place; loginMode alone decides which path a
        // Google ID token takes.
        this.loginMode = true;
        requestCredential(activity);
    }

    public void startBind(Activity activity, BindStatusCallback callback) {
        LogUtil.e("google bindAccount");
        // The callback is stored before the request starts, so it is ready when the bind result
        // arrives.
        this.bindCallback = callback;
        this.loginMode = false;
        requestCredential(activity);
    }

    public final void requestCredential(Activity activity) {
        this.activity = activity;
        // The listener runs only if this signal is cancelled; onError shows the same dialog when
        // the failure is a cancellation.
        CancellationSignal signal = new CancellationSignal();
        signal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                new CancelAuthorizationDialog(activity).show();
            }
        });

        // Results arrive on the single-thread executor, not the main thread. handleCredential
        // and the AccountApi calls it makes start off the UI thread, which is why onError switches
        // to the UI thread before showing a dialog.
        credentialManager.getCredentialAsync(activity, credentialRequest, signal ,executor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onResult(GetCredentialResponse result) {
                handleCredential(result);
            }

            @Override
            public void onError(GetCredentialException e) {
                LogUtil.e("凭证获取失败：" + e.toString());
                // A cancellation is recognized by a substring of the exception text; any other
                // error fails a bind.
                if(e.toString().contains("Cancellation")){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CancelAuthorizationDialog(activity).show();
                        }
                    });
                } else if (!loginMode && bindCallback != null) {
                    activity.runOnUiThread(() -> bindCallback.onFailure(e.getMessage()));
                }
            }
        });
    }

    /**
     * Only the Google ID token branch honors loginMode; passkey and password credentials always go
     * to login, even in bind mode. Any other credential type is logged and dropped, and no
     * listener is called.
     */
    public final void handleCredential(GetCredentialResponse result) {
        Credential credential = result.getCredential();
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
            requestGoogleLogin(responseJson);
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
            LogUtil.e("账号：" + username);
            //凭证成功，请求三方登录
            try {
                // The saved username and password are sent as a two-key JSON object to the same
                // login endpoint.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("username", username);
                jsonObject.put("password", password);
                requestGoogleLogin(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (credential instanceof CustomCredential) {
            LogUtil.e("自定义数据");
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                // Parses the credential's data bundle into typed fields, including the ID token
                // string.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
                String googleIdToken = googleIdTokenCredential.getIdToken();
                try {
                    // Keys are id, name, photo and idtoken. Android's JSONObject drops a key whose
                    // value is null, so a missing name or photo leaves that key out.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id",googleIdTokenCredential.getId());
                    jsonObject.put("name",googleIdTokenCredential.getDisplayName());
                    jsonObject.put("photo",googleIdTokenCredential.getProfilePictureUri());
                    jsonObject.put("idtoken", googleIdToken);
                    //凭证成功，请求三方登录
                    if (loginMode) {
                        requestGoogleLogin(jsonObject.toString());
                    } else {
                        requestGoogleBind(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.e("Unexpected type of credential");
            }
        } else {
            LogUtil.e("Unexpected type of credential");
        }
    }

    private void requestGoogleLogin(String param) {
        // This instance is the callback, so success arrives in onThirdPartyLoginSuccess and failure
        // in onRequestError.
        new AccountApi().googleLogin(param, this);
    }

    private void requestGoogleBind(String param) {
        // This instance is the callback, so success arrives in onThirdPartyAccountBound and failure
        // in onRequestError.
        new AccountApi().bindGoogleAccount(param, this);
    }

    public void setPassListener(PassListener listener) {
        this.passListener = listener;
    }

    @Override
    public void onThirdPartyLoginSuccess(UserDataBean bean) {
        if (passListener != null) {
            passListener.onPass();
        }
        AppDataHolder.getInstance().handleLoginSuccess(activity,bean);
    }

    @Override
    public void onThirdPartyAccountBound(UserDataBean bean) {
        AppDataHolder.getInstance().saveUserData(bean);
        BooToken token = new BooToken();
        token.setCode(2);
        token.setUserID(bean.getUid());
        token.setUsername(bean.getUsername());//账号
        token.setSign(bean.getSign());//校验
        token.setZone(bean.getZone());
        token.setGoogle(bean.getGoogle());
        token.setGoogleName(bean.getGoogle_name());
        if (bindCallback != null) {
            bindCallback.onSuccess(token);
        }
    }

    @Override
    public void onRequestError(int code, String message) {
        if (code == 4010) {
            new ErrorHandler(activity).showMessage(message);
        } else {
            ToastUtil.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        if (!loginMode && bindCallback != null) {
            bindCallback.onFailure(message);
        }
    }

    /**
     * Does nothing when credentialManager was never created, that is, before init or
     * requestAutofill.
     */
    public void clearCredentials() {
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(()->{
            LogUtil.e("Preparing credentials with Google was cancelled.");
        });
        if (credentialManager != null) {
            credentialManager.clearCredentialStateAsync(clearRequest,cancellationSignal,executor, new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void result) {
                    Log.e("GoogleLog", "google注销登录成功");
                }

                @Override
                public void onError(ClearCredentialException e) {
                    Log.e("GoogleLog", "注销出错" + e);
                }
            });
        }
    }


    /**
     * Creates the manager if init has not, but builds its own password-only request and leaves
     * credentialRequest untouched. It reports to the given callback rather than the shared
     * listeners, and those calls run on the executor thread, so UI work inside them must move to
     * the main thread.
     */
    public void requestAutofill(Activity activity, AutofillCallback callback) {
        if (credentialManager == null) {
            credentialManager = CredentialManager.create(activity);
        }

        GetCredentialRequest getCredRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(new GetPasswordOption()) // 用于自动填充的选项
                .build();
        CancellationSignal signal = new CancellationSignal();
        signal.setOnCancelListener(()->{
            LogUtil.e("Autofill credential request was cancelled");
            if (callback != null) {
                callback.onFailure("Autofill credential request was cancelled");
            }
        });
        credentialManager.getCredentialAsync(
                activity,
                getCredRequest,
                signal,
                executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        Credential credential = result.getCredential();
                        // Only a saved password counts; any other credential type is reported as
                        // not found.
                        if (credential instanceof PasswordCredential) {
                            PasswordCredential passwordCredential = (PasswordCredential) credential;
                            String username = passwordCredential.getId();
                            String password = passwordCredential.getPassword();
                            LogUtil.e("get Autofill credential - Username: " + username);
                            if (callback != null) {
                                callback.onSuccess(username, password);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure("Failed to get credentials: not found");
                            }
                        }
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        LogUtil.e("Failed to get credentials: " + e.toString());
                        if (callback != null) {
                            callback.onFailure("Failed to get credentials: " + e.getMessage());
                        }
                    }
                }
        );
    }


    /**
     * Receives a saved username and password, or a failure message for errors, cancellation or a
     * non-password credential.
     */
    public interface AutofillCallback {
        void onSuccess(String username, String password);
        void onFailure(String errorMsg);
    }

}
