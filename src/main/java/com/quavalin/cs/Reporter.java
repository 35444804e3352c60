/*
 * Sends fire-and-forget tracking records for launch, update and login steps to a fixed report
 * endpoint using OkHttp. Callers pass one of the step constants, and the static uuid field is
 * appended to each record. The request is queued asynchronously, and its outcome is only logged.
 */
package com.quavalin.cs;

import android.util.Log;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Reporter {
    //"CHECK_UPDATE" "SDK_GAME_LOADING"  "LAUNCH"  "UPDATE_SDK_LOGINUI" "SDK_LOGIN_CALL" "SDK_LOGIN_END"
    public final static String TRACK_CHECK_UPDATE = "CHECK_UPDATE";
    public final static String TRACK_GAME_LOADING = "SDK_GAME_LOADING";
    public final static String TRACK_LAUNCH = "LAUNCH";
    public final static String TRACK_SDK_LOGINUI = "UPDATE_SDK_LOGINUI";
    public final static String TRACK_SDK_LOGIN_CALL = "SDK_LOGIN_CALL";
    public final static String TRACK_SDK_LOGIN_END = "SDK_LOGIN_END";

    public final static String TRACK_UPDATE_NO_UPDATE = "SDK_NO_UPDATE"; //无需更新
    public final static String TRACK_START_UPDATE = "START_UPDATE"; //开始更新
    public final static String TRACK_UPDATE_FINISH = "UPDATE_FINISH"; //更新完成
    public final static String TRACK_UPDATE_FAIL = "UPDATE_FAIL"; //更新失败

    public static String oaid = "0";
    /**
     * Included verbatim as the last field of every record; empty until assigned.
     */
    public static String uuid = "";
    public final static String TRACK_SDKINIT = "SDKINIT";

    public static void track(String step) {
        // Uses the literal "exts" as the extra field.
        track(step, "exts");
    }

    public static void track(String step, String exts) {
        String url = "https://report.example/report?appv=1.0";
        if (url.isEmpty()) {
            return;
        }

        Log.i("Report", "track:" + step);
        // Converts milliseconds to whole seconds by rounding, so 12345678 ms gives 12345.678,
        // which rounds to 12346.
        long t = Math.round(new Date().getTime() * 0.001);
        // Builds a pipe-delimited record holding the step, the literal true, exts, a loopback
        // address, the seconds timestamp, the number 1 and the uuid. A "|" inside step or exts
        // would add extra fields.
        String p = "8643|0||load|" + step + "|" + true + "|" + exts + "|127.0.0.1|" + t + "|" + 1 + "|" + uuid;
        String jsonString = "counter=load&data=" + p;
        // track returns as soon as the call is queued; the callbacks below run later on an OkHttp
        // worker thread.
        OkHttpClient httpClient = new OkHttpClient();

        // 创建 MediaType 对象，指定请求体的类型为 JSON
        MediaType JSON = MediaType.parse("application/json");
        // 创建请求体
        RequestBody requestBody = RequestBody.create(JSON, jsonString);
        // 创建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // 发送异步请求
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors are only printed, and the record is not retried.
                Log.i("Report", "onFailure--");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only successful responses have their body read in full; other responses are
                // logged without reading the body.
                if (response.isSuccessful()) {
                    Log.i("Report", "onResponse--" + response.body().string());
                } else {
                    Log.e("Report", "Unexpected response: " + response);
                }
            }
        });
    }
}
