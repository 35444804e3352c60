/*
 * Callback with no-op defaults, so implementers override only onPass or onCancel.
 */
package com.calvanor;

/**
 * 通过回调监听器
 */
public interface PassListener  {
    default void onCancel() {

    }

    default void onPass() {

    }
}
