package com.calvanor.api.callback;

/**
 * Called by a middleware that runs its own exit flow once the game may close.
 */
public interface ExitCallBack {
    void onExit();
}
