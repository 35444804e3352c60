/*
 * Turns a resource name and type into the host app's integer id at run time through
 * Resources.getIdentifier, with one thin wrapper per resource type that fixes the type string.
 */
package com.calvanor.api.utils;

import android.content.Context;

/**
 * Looks resource ids up by name and type in the host app's package, so the SDK needs no R class.
 */
public class ResourceUtil {

    /**
     * Searches the context's own package, so the name must exist in the host app's merged
     * resources; getIdentifier returns 0 when nothing matches, and callers have to treat 0 as not
     * found.
     */
    public static int getResource(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Each wrapper passes one fixed type string; for example getLayout(context, "x") looks up a
     * layout named "x".
     */
    public static int getLayout(Context context, String name) {
        return getResource(context, "layout", name);
    }

    public static int getId(Context context, String name) {
        return getResource(context, "id", name);
    }

    public static int getString(Context context, String name) {
        return getResource(context, "string", name);
    }

    public static int getStyle(Context context, String name) {
        return getResource(context, "style", name);
    }

    public static int getColor(Context context, String name) {
        return getResource(context, "color", name);
    }

    public static int getDrawable(Context context, String name) {
        return getResource(context, "drawable", name);
    }

    public static int getMipmap(Context context, String name) {
        return getResource(context, "mipmap", name);
    }
}
