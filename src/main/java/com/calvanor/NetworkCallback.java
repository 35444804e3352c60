/*
 * Turns Retrofit responses into calls on a success handler or an error callback, tagged with the
 * request id. An HTTP 200 body is parsed as JSON, and its code field decides between handing over
 * the result string and reporting msg. Role-report requests skip parsing and get no callback on
 * HTTP 200. Non-200 replies and transport failures go through dispatchFailure, which asks for a
 * retry when the session token has expired.
 */
package com.calvanor;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义网络回调
 */
public class NetworkCallback implements Callback<ResponseBody> {

    public final int requestId;
    public final ErrorCallback errorCallback;
    public final ResponseHandler successCallback;
    public final String networkErrorMessage = "Network error, please try again later";

    public NetworkCallback(int requestId, ErrorCallback errorCallback, ResponseHandler successCallback) {
        this.requestId = requestId;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Stays -1 unless the JSON code field was read, so a parse failure reports -1 and a
        // failure after that point reports the server's code.
        int code = -1;
        if (response.code() == 200) {
            String body = readBodyString(response);
            // 请求5001不解析返回内容
            if (body != null && body.length() >= 5 && requestId != AccountApi.REQUEST_ROLE_REPORT) {
                try {
                    JSONObject object = new JSONObject(body);
                    code = object.getInt("code");
                    if (code == 200) {
                        successCallback.onSuccess(object.getString("result"));
                    } else {
                        errorCallback.onError(requestId, code, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCallback.onError(requestId, code, networkErrorMessage);
                }
            } else if (requestId != AccountApi.REQUEST_ROLE_REPORT) {
                // A body under five characters, such as "{}", ends up here and is reported as a
                // network error with code -1.
                errorCallback.onError(requestId, code, networkErrorMessage);
            }
        } else {
            dispatchFailure(networkErrorMessage);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable tx) {
        dispatchFailure(tx.getMessage() + "\nMake sure that the network permission is enabled, and reopen the app after authorization");
    }

    /**
     * 读取响应体
     */
    public final String readBodyString(Response<ResponseBody> response) {
        String body;
        try {
            body = response.body() != null ? response.body().string() : "";
        } catch (Exception e) {
            e.printStackTrace();
            body = "";
        }
        // Bodies shorter than five characters count as absent; for example, "null" (four
        // characters) yields null.
        return (body != null && body.length() >= 5) ? body : null;
    }

    /**
     * 分发请求失败
     */
    public final void dispatchFailure(String msg) {
        final int notOnlineCode = -1;
        if (SessionManager.isTokenExpired()) {
            successCallback.onRetry(requestId);
        } else {
            errorCallback.onError(requestId, notOnlineCode, msg);
        }
    }
}
