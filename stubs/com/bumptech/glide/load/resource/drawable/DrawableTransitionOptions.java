/* Stand-in for Glide's DrawableTransitionOptions: names a cross-fade transition (images here appear without animation). */
package com.bumptech.glide.load.resource.drawable;

public class DrawableTransitionOptions {
    private DrawableTransitionOptions() {}

    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions();
    }
}
