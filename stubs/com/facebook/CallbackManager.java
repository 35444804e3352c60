/* Stand-in for the Facebook SDK's CallbackManager: a handle that login callbacks are registered against
 * and that the host's activity results are handed to; the stand-in's LoginManager answers directly, so
 * a result has nothing left to finish here. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {};
        }
    }
}
