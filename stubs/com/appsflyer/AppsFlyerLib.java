/* Stand-in for AppsFlyer's AppsFlyerLib: records the events it is given, in order. */
package com.appsflyer;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    private AppsFlyerLib() {}

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        loggedEvents.add("start");
    }

    /**
     * Sends nothing and drops the values; only the name is kept.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        loggedEvents.add(eventName);
    }
}
