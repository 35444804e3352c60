/* Stand-in for the Facebook SDK's CallbackManager: a handle that login callbacks are registered against. */
package com.facebook;

public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {};
        }
    }
}
