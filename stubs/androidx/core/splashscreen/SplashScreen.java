/* Stand-in for androidx.core's SplashScreen: keeps the keep-on-screen condition; no system splash exists here. */
package androidx.core.splashscreen;

import android.app.Activity;

public final class SplashScreen {
    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }

    private KeepOnScreenCondition condition;

    private SplashScreen() {}

    public static SplashScreen installSplashScreen(Activity activity) {
        return new SplashScreen();
    }

    public void setKeepOnScreenCondition(KeepOnScreenCondition condition) {
        this.condition = condition;
    }
}
