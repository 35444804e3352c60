package com.calvanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvanor.api.BooAPI;
import com.calvanor.api.bean.PkgDataBean;
import com.calvanor.api.utils.ResourceUtil;
import com.quavalin.cs.GameActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import server.StubServer;

/**
 * Runs each test against a fresh server stand-in on the manifest's port, with fresh SDK state, and
 * records the bridge's events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    public static StubServer server;
    public final List<Integer> events = new ArrayList<>();
    public final List<JSONObject> payloads = new ArrayList<>();

    /** Starts the server stand-in on the port of the manifest's server setting. */
    public static void startServer() {
        server = new StubServer(Uri.parse(AppDataHolder.getInstance().getBaseUrl()).getPort());
        server.start();
    }

    @Before
    public void resetState() {
        if (server != null) {
            server.stop();
        }
        startServer();
        SpUtils.instances.clear();
        AppPreferences.store = SpUtils.getInstance("GooData");
        AppDataHolder.getInstance().config = new PkgDataBean();
        AppDataHolder.getInstance().userData = null;
        BooAPI.getInstance().plugins.clear();
    }

    /** Taps a view past the throttle of the SDK's click listeners. */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        view.performClick();
    }

    /** The rows of the drop-down list a popup shows (saved accounts or email suffixes). */
    public static List<View> rows(PopupWindow popup) {
        View content = popup.getContentView();
        ViewGroup list = content.findViewById(ResourceUtil.getId(content.getContext(), "rv_optional_account"));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Taps row {@code index} of the drop-down list a popup shows. */
    public static void pickRow(PopupWindow popup, int index) {
        click(rows(popup).get(index));
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The newest showing dialog of the given type, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Waits until a dialog of the given type shows, and gives it. */
    public static <T extends Dialog> T waitForDialog(Class<T> type) {
        waitFor(() -> showing(type) != null);
        return showing(type);
    }

    /** A later start: the first-use agreement was accepted before; waits until init reported event 6. */
    public GameActivity startGame() {
        AppPreferences.markFirstUseAppDone();
        GameActivity activity = launchGame();
        waitFor(() -> events.contains(6));
        return activity;
    }

    /** Starts the host activity and records its events; event 6 logs in, as the host does. */
    public GameActivity launchGame() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
        GameActivity activity = controller.get();
        activity.platformSDK.setSdkCompletionListener((code, data) -> {
            events.add(code);
            payloads.add(data);
            if (code == 6) {
                activity.platformSDK.sdkLogin();
            }
        });
        controller.start().resume();
        return activity;
    }
}
