/*
 * Unit tests for the SDK's helper classes. NetworkCallback is fed hand-built Retrofit responses
 * and failures, and the test checks which of the success, retry or error paths each one takes.
 * AppPreferences is checked for the order and grouping of saved accounts and pay orders. A config
 * is round-tripped through ObjectSerializer. The screen and image helpers are checked under
 * Robolectric.
 */
package com.calvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.calvanor.api.bean.PayBean;
import com.calvanor.api.bean.PkgDataBean;
import com.calvanor.api.utils.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The library classes, NetworkCallback's answers, and what AppPreferences keeps.
 */
public class LibraryTest extends SdkTestBase {

    /**
     * Wraps a JSON text as an HTTP 200 Retrofit response, as the server would send it.
     */
    private static Response<ResponseBody> ok(String body) {
        return Response.success(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void networkCallbackSortsAnswers() {
        List<String> got = new ArrayList<>();
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                got.add("ok " + result);
            }

            @Override
            public void onRetry(int requestId) {
                got.add("retry " + requestId);
            }
        };
        // Request id 7; the error lambda records "id code message", so each path can be told apart
        // in got.
        NetworkCallback callback = new NetworkCallback(7, (id, code, msg) -> got.add(id + " " + code + " " + msg), handler);
        // In order: code 200 passes the result object's text to onSuccess; 4002 reports its msg;
        // "{}" without a code and an HTTP 500 both report -1 with networkErrorMessage; an
        // IOException reports -1 with its message plus a permission hint.
        callback.onResponse(null, ok("{\"code\":200,\"result\":{\"a\":1}}"));
        callback.onResponse(null, ok("{\"code\":4002,\"msg\":\"Wrong password\"}"));
        callback.onResponse(null, ok("{}"));
        callback.onResponse(null, Response.error(500, ResponseBody.create(null, "down")));
        callback.onFailure(null, new IOException("refused"));
        assertEquals(Arrays.asList("ok {\"a\":1}", "7 4002 Wrong password", "7 -1 " + callback.networkErrorMessage, "7 -1 " + callback.networkErrorMessage,
                "7 -1 refused\nMake sure that the network permission is enabled, and reopen the app after authorization"), got);

        got.clear();
        // For the role-report request, a 4010 answer reaches neither the error lambda nor the
        // handler, so it adds nothing to got.
        new NetworkCallback(AccountApi.REQUEST_ROLE_REPORT, (id, code, msg) -> got.add("error"), handler)
                .onResponse(null, ok("{\"code\":4010,\"msg\":\"Login expired\"}"));
        // A non-zero tokenExpiresAt turns a failure into onRetry(7) instead of an error; finally
        // resets it to 0 for other tests.
        SessionManager.tokenExpiresAt = 1;
        try {
            callback.onFailure(null, new IOException("refused"));
        } finally {
            SessionManager.tokenExpiresAt = 0;
        }
        assertEquals(Arrays.asList("retry 7"), got);
    }

    @Test
    public void savedAccountsKeepNewestLast() {
        AppPreferences.saveOptionalAccountLogin("a@x.com", "p1");
        AppPreferences.saveOptionalAccountLogin("b@x.com", "p2");
        AppPreferences.saveOptionalAccountLogin("a@x.com", "p3");
        assertEquals(Arrays.asList("b@x.com", "a@x.com"), new ArrayList<>(AppPreferences.getOptionalAccountLoginData().keySet()));
        assertEquals("p3", AppPreferences.getOptionalAccountLoginData().get("a@x.com"));
        AppPreferences.removeOptionalAccountLogin("b@x.com");
        assertEquals(Arrays.asList("a@x.com"), new ArrayList<>(AppPreferences.getOptionalAccountLoginData().keySet()));
    }

    @Test
    public void payOrdersAreKeptPerGroup() {
        AppPreferences.savePayOrder("u1", JsonUtil.fromJson("{\"out_trade_no\":\"ORD1\",\"money\":\"6\",\"domain\":{\"pay\":\"https://pay.example\"}}", PayBean.class));
        AppPreferences.savePayOrder("u1", JsonUtil.fromJson("{\"out_trade_no\":\"ORD2\"}", PayBean.class));
        // An order without out_trade_no is not kept, so u1 holds only ORD1 and ORD2, in save
        // order.
        AppPreferences.savePayOrder("u1", JsonUtil.fromJson("{\"money\":\"1\"}", PayBean.class));
        AppPreferences.savePayOrder("u2", JsonUtil.fromJson("{\"out_trade_no\":\"ORD3\"}", PayBean.class));
        assertEquals(Arrays.asList("ORD1", "ORD2"), new ArrayList<>(AppPreferences.getPayOrders("u1").keySet()));
        assertEquals("6", AppPreferences.getPayOrders("u1").get("ORD1").getMoney());
        // Nested fields such as domain.pay survive storage.
        assertEquals("https://pay.example", AppPreferences.getPayOrders("u1").get("ORD1").getDomain().getPay());
        AppPreferences.removePayOrder("u1", "ORD1");
        assertEquals(Arrays.asList("ORD2"), new ArrayList<>(AppPreferences.getPayOrders("u1").keySet()));
        // Removing from u1 leaves u2's orders alone.
        assertEquals(Arrays.asList("ORD3"), new ArrayList<>(AppPreferences.getPayOrders("u2").keySet()));
    }

    @Test
    public void configWithEveryNestedPartSurvivesObjectSerializer() {
        PkgDataBean config = JsonUtil.fromJson("{\"domain\":{\"sdk\":\"s\"},\"social\":{\"line\":\"l\"},"
                + "\"hide_reg_type\":{\"guest\":\"1\"},\"after_notice\":{\"text\":\"a\"},\"before_notice\":{\"text\":\"b\"},"
                + "\"facebook\":{\"appid\":\"f\"},\"rapid\":{\"appid\":\"r\"}}", PkgDataBean.class);
        // A serialize and deserialize round trip must keep every nested part; each is read back
        // through its getter.
        PkgDataBean copy = (PkgDataBean) ObjectSerializer.deserialize(ObjectSerializer.serialize(config));
        assertEquals(Arrays.asList("s", "l", "1", "a", "b", "f", "r"), Arrays.asList(copy.getDomain().getSdk(),
                copy.getSocial().getLine(), copy.getHide_reg_type().getGuest(), copy.getAfter_notice().getText(),
                copy.getBefore_notice().getText(), copy.getFacebook().getAppid(), copy.getRapid().getAppid()));
    }

    @Test
    public void screenAndImageHelpersWork() {
        assertTrue(ScreenUtils.getScreenWidth() > 0 && ScreenUtils.getScreenHeight() > 0);
        // Robolectric's default screen is portrait with non-zero size.
        assertTrue(ScreenUtils.isPortrait());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        int logo = ResourceUtil.getMipmap(activity, "calvanor_login_logo");
        ImageLoader.loadResourceImage(activity, image, logo);
        // The image is created from the mipmap id that was passed in.
        assertEquals(logo, shadowOf(image.getDrawable()).getCreatedFromResId());
        ImageLoader.loadImage(activity, image, AppDataHolder.getInstance().getBaseUrl() + "images/missing.png");
        // After a load from a missing URL the view still shows the logo drawable.
        waitFor(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == logo);
    }
}
