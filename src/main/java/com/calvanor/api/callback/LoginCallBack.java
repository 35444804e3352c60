package com.calvanor.api.callback;

/**
 * A middleware's own login result.
 */
public interface LoginCallBack {
}
