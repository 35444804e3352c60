package com.calvanor;

/**
 * Keeps when the logged-in session's token expires.
 */
public class SessionManager {
    /** Epoch milliseconds at which the current token expires; 0 while no one is logged in. */
    public static long tokenExpiresAt;

    public static boolean isTokenExpired() {
        return tokenExpiresAt != 0 && System.currentTimeMillis() >= tokenExpiresAt;
    }
}
