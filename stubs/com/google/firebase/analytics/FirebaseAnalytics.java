/* Stand-in for Firebase Analytics' FirebaseAnalytics: records the event names it is given, in order. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(name);
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
        public static final String PURCHASE = "purchase";
        public static final String LOGIN = "login";
        public static final String APP_OPEN = "app_open";
    }

    public static class Param {
        public static final String SCREEN_CLASS = "screen_class";
        public static final String VALUE = "value";
        public static final String TRANSACTION_ID = "transaction_id";
    }
}
