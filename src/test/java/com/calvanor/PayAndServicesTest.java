/*
 * Checks that payment, role reports, event tracking, activity lifecycle forwarding, back-key exit
 * and the SDK's web and store pages reach plugins, trackers and the game callback. Tests replace
 * BooAPI's plugin list with a RecordingPlugin that logs each hook as a string, wrap the session
 * callback to capture pay results and exits, and clear the AppsFlyer and Firebase event lists
 * before acting. They then compare what was recorded with exact expected lists. Paying and role
 * reports run after a visitor login, since the pay hook and the saved orders use the logged-in
 * uid. The tracker one test adds is removed after every test.
 */
package com.calvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.calvanor.api.BooAPI;
import com.calvanor.api.BooPayParams;
import com.calvanor.api.BooToken;
import com.calvanor.api.BooUserExtraData;
import com.calvanor.api.base.MWMiddlewares;
import com.calvanor.api.bean.PayBean;
import com.calvanor.api.bean.PkgDataBean;
import com.calvanor.api.callback.ExitCallBack;
import com.calvanor.api.callback.PayStatusCallBack;
import com.calvanor.api.callback.SDKCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quavalin.cs.GameActivity;
import com.quavalin.cs.PlatformSDK;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import billing.BillingMiddleware;

/** Payment, role reports, tracking, lifecycle forwarding, exit and the SDK's pages. */
public class PayAndServicesTest extends SdkTestBase {
    /**
     * The pay request both payment tests send; its amount 6.99 is what the plugin records as the
     * order's money.
     */
    static final String PAY = "{\"productId\":\"gem_60\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"gameLevel\":\"12\","
            + "\"extraData\":\"x\",\"zoneId\":\"z1\",\"zoneName\":\"Zone 1\",\"cpOrderId\":\"cp1\",\"vipLevel\":\"2\","
            + "\"amount\":\"6.99\",\"developerUrl\":\"https://dev.example/cb\",\"productName\":\"60 gems\","
            + "\"productNameNoCount\":\"gems\"}";

    /**
     * The library instances' recorded event names; tests clear them right before counting.
     */
    final List<String> afEvents = AppsFlyerLib.getInstance().loggedEvents;
    final List<String> fbEvents = FirebaseAnalytics.getInstance(null).loggedEvents;
    /**
     * Filled by the wrapper from recordCallback instead of the game's own pay handling.
     */
    final List<Integer> payResults = new ArrayList<>();
    final List<Integer> reportedTypes = new ArrayList<>();
    /**
     * Counted by the wrapped onExit, which does not end the process.
     */
    int exits;

    /** Records every trackUserData's data type. */
    final Tracker typeTracker = new Tracker() {
        @Override
        public void onUserData(Activity activity, BooUserExtraData data) {
            reportedTypes.add(data.getDataType());
        }
    };

    /** A middleware that records the hooks it gets; its pay succeeds, its exit never calls back. */
    static class RecordingPlugin implements MWMiddlewares {
        /**
         * Hook names in call order, with any argument appended, compared whole by the tests.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Off unless a test sets it, so isSupportMethod refuses exitGame by default.
         */
        boolean exitCapable;
        /**
         * True when the SDK had already stored the order under the uid when pay ran.
         */
        boolean orderSavedWhenPaid;
        ExitCallBack exitCallBack;

        @Override public void pay(BooPayParams params, PayBean data, PayStatusCallBack back) {
            String uid = AppDataHolder.getInstance().userData.getUid();
            // Looks at the saved orders at the moment pay runs, which lets a test prove the order
            // is saved first.
            orderSavedWhenPaid = AppPreferences.getPayOrders(uid).containsKey(data.getOut_trade_no());
            calls.add("pay " + data.getMoney());
            // Succeeds at once, so the SDK moves on to tracking, removing the order and reporting
            // 0.
            back.onPaySuccess();
        }
        @Override public void loginRole(BooUserExtraData d) { calls.add("loginRole " + d.getDataType()); }
        @Override public void levelLog(BooUserExtraData d) { calls.add("levelLog " + d.getDataType()); }
        @Override public void creatingRole(BooUserExtraData d) { calls.add("creatingRole " + d.getDataType()); }
        /**
         * Answers yes only for exitGame and only while exitCapable is set.
         */
        @Override public boolean isSupportMethod(String name) { return exitCapable && "exitGame".equals(name); }
        /**
         * Keeps the callback without calling it, so the test decides when the exit finishes.
         */
        @Override public void exitGame(ExitCallBack callBack) { calls.add("exitGame"); exitCallBack = callBack; }
        @Override public void onCreate(Activity a, Bundle b) { calls.add("onCreate"); }
        @Override public void onStart(Activity a) { calls.add("onStart"); }
        @Override public void onRestart(Activity a) { calls.add("onRestart"); }
        @Override public void onResume(Activity a) { calls.add("onResume"); }
        @Override public void onPause(Activity a) { calls.add("onPause"); }
        @Override public void onStop(Activity a) { calls.add("onStop"); }
        @Override public void onDestroy(Activity a) { calls.add("onDestroy"); }
        @Override public void onNewIntent(Intent i) { calls.add("onNewIntent"); }
        @Override public void onSaveInstanceState(Bundle b) { calls.add("onSaveInstanceState"); }
        @Override public void onRestoreInstanceState(Bundle b) { calls.add("onRestoreInstanceState"); }
        @Override public void onConfigurationChanged(Configuration c) { calls.add("onConfigurationChanged"); }
        @Override public void onRequestPermissionsResult(int r, String[] p, int[] g) { calls.add("onRequestPermissionsResult " + r); }
        @Override public void onActivityResult(int r, int c, Intent d) { calls.add("onActivityResult " + r + " " + c); }
    }

    final RecordingPlugin plugin = new RecordingPlugin();

    @After
    public void removeTypeTracker() {
        // Takes out the tracker that roleReportsMapActionsToDataTypes adds; List.remove simply
        // returns false when it was never added.
        TrackerManager.getInstance().trackers.remove(typeTracker);
    }

    /**
     * A visitor login followed by a wait for event 0, so a uid and session exist before paying or
     * reporting.
     */
    GameActivity loggedIn() {
        GameActivity activity = startGame();
        click(waitForDialog(LoginDialog.class).visitorLoginView);
        waitFor(() -> events.contains(0));
        return activity;
    }

    /** Puts a callback in front of the session's one that records pay results and exits (never exiting). */
    void recordCallback() {
        // Captured before being replaced, so init, login and logout still reach the game's
        // callback.
        SDKCallback game = AppDataHolder.getInstance().callback;
        AppDataHolder.getInstance().callback = new SDKCallback() {
            @Override public void onInitResult(int code) { game.onInitResult(code); }
            @Override public void onPayResult(int code) { payResults.add(code); }
            @Override public void onLoginResult(BooToken token) { game.onLoginResult(token); }
            @Override public void onLogoutResult(int code) { game.onLogoutResult(code); }
            @Override public void onExit() { exits++; }
        };
    }

    /**
     * A role report in which only action varies; the tests show how each action maps to a data
     * type.
     */
    static String role(int action) {
        return "{\"action\":" + action + ",\"roleName\":\"Hero\",\"roleId\":\"r1\",\"gameLv\":12,\"zoneId\":\"z1\","
                + "\"zoneName\":\"Zone 1\",\"balance\":\"100\",\"roleCTime\":1700000000,\"vipLv\":2,\"nowTime\":1700000100,"
                + "\"guildName\":\"G\",\"guildId\":\"g1\",\"power\":900,\"professionId\":3,\"profession\":\"Mage\",\"gender\":\"f\"}";
    }

    @Test
    public void payNeedsLoginAndAnUnpaidOrderStaysSaved() {
        GameActivity activity = startGame();
        // Added before login to show that pay reaches no plugin without a session.
        BooAPI.getInstance().plugins.add(plugin);
        activity.platformSDK.sdkPay(PAY);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a session the call stops at this toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(plugin.calls.isEmpty());

        click(waitForDialog(LoginDialog.class).visitorLoginView);
        waitFor(() -> events.contains(0));
        // Keeps only BillingMiddleware so the pay goes through it; with no purchase made it
        // reports UNPAID.
        BooAPI.getInstance().plugins.removeIf(p -> !(p instanceof BillingMiddleware));
        recordCallback();
        activity.platformSDK.sdkPay(PAY);
        waitFor(() -> !payResults.isEmpty());
        assertEquals(Collections.singletonList(BillingMiddleware.UNPAID), payResults);
        String uid = AppDataHolder.getInstance().userData.getUid();
        // The unpaid order stays saved under the uid as one entry whose key starts with ORD.
        assertEquals(1, AppPreferences.getPayOrders(uid).size());
        assertTrue(AppPreferences.getPayOrders(uid).keySet().iterator().next().startsWith("ORD"));
    }

    @Test
    public void paidOrderIsTrackedRemovedAndReported0() {
        GameActivity activity = loggedIn();
        // Only the recording plugin remains, so pay succeeds straight away.
        BooAPI.getInstance().plugins.clear();
        BooAPI.getInstance().plugins.add(plugin);
        recordCallback();
        afEvents.clear();
        fbEvents.clear();
        activity.platformSDK.sdkPay(PAY);
        waitFor(() -> !payResults.isEmpty());
        assertEquals(Collections.singletonList(0), payResults);
        assertEquals(Collections.singletonList("pay 6.99"), plugin.calls);
        assertTrue("order saved before it was paid", plugin.orderSavedWhenPaid);
        // A paid order is removed from the saved orders.
        assertTrue(AppPreferences.getPayOrders(AppDataHolder.getInstance().userData.getUid()).isEmpty());
        assertTrue(afEvents.contains("af_purchase"));
        assertTrue(fbEvents.contains("purchase"));
    }

    @Test
    public void roleReportsMapActionsToDataTypes() {
        GameActivity activity = loggedIn();
        BooAPI.getInstance().plugins.clear();
        BooAPI.getInstance().plugins.add(plugin);
        TrackerManager.getInstance().addTracker(typeTracker);
        afEvents.clear();
        fbEvents.clear();
        // Counting from the current total makes the check independent of reports sent earlier.
        int before = server.roleReports();

        // Action 3 goes nowhere: no tracker type, no plugin call and no AppsFlyer event.
        activity.platformSDK.subUserInfo(role(3));
        assertTrue(reportedTypes.isEmpty() && plugin.calls.isEmpty() && afEvents.isEmpty());
        for (int action : new int[] {0, 1, 2, 4, 5}) {
            activity.platformSDK.subUserInfo(role(action));
        }
        // Actions 0, 1, 2, 4 and 5 map to data types 3, 4, 2, 1 and 1 in that order.
        assertEquals(Arrays.asList(3, 4, 2, 1, 1), reportedTypes);
        // Only actions 0, 1 and 2 reach the plugin, as loginRole, levelLog and creatingRole, while
        // all five are tracked.
        assertEquals(Arrays.asList("loginRole 3", "levelLog 4", "creatingRole 2"), plugin.calls);
        assertEquals(5, Collections.frequency(afEvents, "af_role_report"));
        assertEquals(5, Collections.frequency(fbEvents, "role_report"));
        // Waits for the five server reports, then idles the looper and checks that no extra report
        // came in.
        waitFor(() -> server.roleReports() >= before + 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 5, server.roleReports());
    }

    @Test
    public void onlyAction9IsTrackedAsTutorialCompletion() {
        GameActivity activity = startGame();
        afEvents.clear();
        fbEvents.clear();
        // Action 8 tracks nothing; 9 logs tutorial_completion once to each tracker.
        activity.platformSDK.adjustEvent("{\"action\":8}");
        assertTrue(afEvents.isEmpty() && fbEvents.isEmpty());
        activity.platformSDK.adjustEvent("{\"action\":9}");
        assertEquals(Collections.singletonList("tutorial_completion"), afEvents);
        assertEquals(Collections.singletonList("tutorial_completion"), fbEvents);
    }

    @Test
    public void trackersStaySilentWithoutAfreport() {
        GameActivity activity = startGame();
        // A config that sets only pkgbnd leaves the AF report flag unset, and then no event, role
        // report or resume reaches either tracker.
        AppDataHolder.getInstance().setConfig(JsonUtil.fromJson("{\"pkgbnd\":\"10001\"}", PkgDataBean.class));
        afEvents.clear();
        fbEvents.clear();
        activity.platformSDK.adjustEvent("{\"action\":9}");
        activity.platformSDK.subUserInfo(role(0));
        BooAPI.getInstance().onResume(activity);
        assertTrue(afEvents.isEmpty());
        assertTrue(fbEvents.isEmpty());
    }

    @Test
    public void lifecycleAndResultsReachPluginsAndTrackers() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        // Setup runs create, start and resume; waiting for the AF report flag to read 1 makes sure
        // the config has loaded before the plugins are replaced.
        waitFor(() -> "1".equals(AppDataHolder.getInstance().config.getAFReport()));
        BooAPI.getInstance().plugins.clear();
        BooAPI.getInstance().plugins.add(plugin);
        fbEvents.clear();

        controller.pause().stop().restart().resume().newIntent(new Intent());
        // The chain logs exactly one screen_view to Firebase.
        assertEquals(Collections.singletonList("screen_view"), fbEvents);
        // An activity result passes through the activity and reaches the plugin with both codes.
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        PlatformSDK sdk = activity.platformSDK;
        // These hooks have no controller step here, so they are called on PlatformSDK directly.
        sdk.onCreate();
        sdk.onSaveInstanceState(new Bundle());
        sdk.onRestoreInstanceState(new Bundle());
        sdk.onConfigurationChanged(new Configuration());
        sdk.onRequestPermissionsResult(9, new String[0], new int[0]);
        controller.pause().stop().destroy();
        // Create, start and resume from setup are absent because the plugin joined after setup;
        // onRestart comes before onStart, as in the Android lifecycle.
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult 7 " + Activity.RESULT_OK, "onCreate", "onSaveInstanceState",
                "onRestoreInstanceState", "onConfigurationChanged", "onRequestPermissionsResult 9",
                "onPause", "onStop", "onDestroy"), plugin.calls);
    }

    @Test
    public void backKeyExitsThroughAnExitCapablePluginOrAtOnce() {
        GameActivity activity = startGame();
        recordCallback();
        plugin.exitCapable = true;
        BooAPI.getInstance().plugins.add(plugin);
        activity.onBackPressed();
        assertEquals(Collections.singletonList("exitGame"), plugin.calls);
        // exitGame has run, but the exit waits until the plugin calls back.
        assertEquals(0, exits);
        plugin.exitCallBack.onExit();
        assertEquals(1, exits);

        BooAPI.getInstance().plugins.remove(plugin);
        // With the recording plugin gone, BillingMiddleware comes first and does not take
        // exitGame, so the back key exits at once.
        assertTrue(BooAPI.getInstance().plugins.get(0) instanceof BillingMiddleware);
        activity.onBackPressed();
        assertEquals(2, exits);
    }

    @Test
    public void privacyPolicyShowsTheConfiguredPage() {
        GameActivity activity = startGame();
        BooAPI.getInstance().showPrivacyPolicy(activity);
        AgreementDialog2 dialog = waitForDialog(AgreementDialog2.class);
        // The dialog loads the configured privacy URL unchanged.
        assertEquals(AppDataHolder.getInstance().config.getPrivacy(), shadowOf(dialog.webView).getLastLoadedUrl());
    }

    @Test
    public void customerServiceShowsTheServersPage() {
        GameActivity activity = startGame();
        activity.platformSDK.showQiYuDialog();
        PrivacyPolicyDialog dialog = waitForDialog(PrivacyPolicyDialog.class);
        String url = shadowOf(dialog.webView).getLastLoadedUrl();
        // The page is the configured customer service URL with pkg_id=10001 as the first query
        // parameter; anything may follow it.
        assertTrue(url, url.startsWith(AppDataHolder.getInstance().config.getCsturl() + "?pkg_id=10001"));

        // A file input on the page opens a picker that offers images and videos.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        dialog.launchFileChooser(uris -> { }, false);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Both a PNG and an MP4 match the picker's type, so the type is a wildcard, and
        // EXTRA_MIME_TYPES narrows it to images and videos.
        assertTrue(ClipDescription.compareMimeTypes("image/png", pick.getType()));
        assertTrue(ClipDescription.compareMimeTypes("video/mp4", pick.getType()));
        assertEquals(Arrays.asList("image/*", "video/*"), Arrays.asList(pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
    }

    @Test
    public void socialMediaTypesOpenTheConfiguredLinks() throws Exception {
        GameActivity activity = startGame();
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        // openSocialMediaPage is private, so reflection calls it with the JSON a game would pass.
        Method open = PlatformSDK.class.getDeclaredMethod("openSocialMediaPage", String.class);
        open.setAccessible(true);
        PkgDataBean.Social social = AppDataHolder.getInstance().config.getSocial();
        String[] links = {social.getFacebook(), social.getDiscord(), social.getLine()};
        // Types 1 to 3 open the social config's facebook, discord and line links in that order,
        // each as a VIEW intent.
        for (int type = 1; type <= 3; type++) {
            open.invoke(activity.platformSDK, "{\"type\":" + type + "}");
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[type - 1], intent.getDataString());
        }
        // An unknown type starts nothing.
        open.invoke(activity.platformSDK, "{\"type\":4}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storeReviewOpensTheAppsStorePage() {
        GameActivity activity = startGame();
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        activity.platformSDK.showStoreReview();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page is the market details URI for this app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }
}
