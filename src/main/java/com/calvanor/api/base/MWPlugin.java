/*
 * Defines the hooks a plugin receives: a capability query, application and activity setup,
 * forwarded Activity lifecycle, result and permission callbacks, and exit. Every method is a
 * default that does nothing. A host can therefore call each hook on every plugin, and an
 * implementation overrides only the ones it needs.
 */
package com.calvanor.api.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.calvanor.api.callback.ExitCallBack;

public interface MWPlugin {

    /**
     * Returns false by default, so a plugin that does not override this reports support for no
     * method name.
     */
    default boolean isSupportMethod(String methodName) {
        return false;
    }

    default void onApplicationInit(Application application, String... args) {

    }

    /**
     * When the caller passes no strings, args arrives as an empty array, not null.
     */
    default void init(Activity activity, boolean isFirst, ReportData reportData, String... args) {

    }

    default void attachBaseContext(Application application) {

    }

    /**
     * 生命周期调用
     */
    default void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    default void onConfigurationChanged(Configuration newConfig) {

    }

    default void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    default void onStart(Activity activity) {

    }

    default void onRestart(Activity activity) {
    }

    default void onResume(Activity activity) {

    }

    default void onSaveInstanceState(Bundle outState) {

    }

    default void onPause(Activity activity) {

    }

    default void onStop(Activity activity) {

    }

    default void onDestroy(Activity activity) {

    }


    default void onNewIntent(Intent intent) {

    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 退出
     */
    default void exitGame() {

    }

    /**
     * The default neither exits nor invokes the callback. A caller waiting on the callback gets no
     * answer unless the plugin overrides this.
     */
    default void exitGame(ExitCallBack callBack){
    }
}
