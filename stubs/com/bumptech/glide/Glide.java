/* Stand-in for Glide's entry point: hands out a RequestManager for a Context. */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {}

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
