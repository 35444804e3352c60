package com.calvanor;

/**
 * Choices made in a drop-down list: a saved account picked or removed, or an email suffix picked.
 */
public interface AccountSelectListener {
    default void onAccountSelected(UserCredentials account) {
    }

    default void onAccountRemove(String username) {
    }

    default void onItemSelected(int position) {
    }
}
