/*
 * Wraps Android SharedPreferences with one cached instance per file name and typed get/put
 * helpers. The static getInstance overloads normalize the name and reuse an instance from the
 * shared map. Each write opens its own editor and, depending on isCommit, saves either
 * synchronously with commit or in the background with apply. Reads fall back to fixed defaults
 * when a key is missing: "" for strings, -1 for numbers, false for booleans and an empty set for
 * string sets.
 */
package com.calvanor;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SpUtils {

    public SharedPreferences preferences;
    /**
     * Keyed by the normalized file name; the mode given when an entry is first created is the one
     * that stays in effect, and later getInstance calls with another mode get that same instance
     * back.
     */
    public static final Map<String, SpUtils> instances = new ConcurrentHashMap<>();

    public static SpUtils getInstance(final int mode) {
        // An empty name is treated as blank, so these overloads all resolve to the "spUtils" file.
        return getInstance("", mode);
    }

    public static SpUtils getInstance() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(final String spName) {

        return getInstance(spName, Context.MODE_PRIVATE);

    }

    public static boolean isSpace(final String s) {
        // Returns true for null, for an empty string and for strings made only of whitespace, such
        // as "  \t".
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static SpUtils getInstance(String spName, final int mode) {
        // Blank names are replaced with "spUtils" before the lookup, so "" and "   " share one
        // cache entry.
        if (isSpace(spName)) spName = "spUtils";
        SpUtils spUtils = instances.get(spName);
        if (spUtils == null) {
            spUtils = new SpUtils(spName, mode);
            instances.put(spName, spUtils);
        }
        return spUtils;
    }

    /**
     * The public constructors skip the cache and open preferences directly, so objects built this
     * way are not shared through getInstance.
     */
    public SpUtils(final String spName) {
        preferences = VersionUtil.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public SpUtils(final String spName, final int mode) {
        preferences = VersionUtil.getApp().getSharedPreferences(spName, mode);
    }

    public void put(@NonNull final String key, @NonNull final String value) {
        put(key, value, false);
    }

    public void put(@NonNull final String key,
                    @NonNull final String value,
                    final boolean isCommit) {
        // commit writes to disk before returning (its boolean result is ignored here), while apply
        // updates memory at once and writes later; the one-argument overloads all use apply.
        if (isCommit) {
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(@NonNull final String key) {
        return getString(key, "");
    }

    public String getString(@NonNull final String key, @NonNull final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putInt(@NonNull final String key, final int value) {
        putInt(key, value, false);
    }

    public void putInt(@NonNull final String key,
                       final int value,
                       final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putInt(key, value).commit();
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public int getInt(@NonNull final String key) {
        // A missing key and a stored value of -1 both read as -1, so use contains or the overload
        // with a default when that difference matters.
        return getInt(key, -1);
    }

    public int getInt(@NonNull final String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putLong(@NonNull final String key, final long value) {
        putLong(key, value, false);
    }

    public void putLong(@NonNull final String key,
                        final long value,
                        final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putLong(key, value).commit();
        } else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public long getLong(@NonNull final String key) {
        return getLong(key, -1L);
    }

    public long getLong(@NonNull final String key, final long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putFloat(@NonNull final String key, final float value) {
        putFloat(key, value, false);
    }

    public void putFloat(@NonNull final String key,
                         final float value,
                         final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putFloat(key, value).commit();
        } else {
            preferences.edit().putFloat(key, value).apply();
        }
    }

    public float getFloat(@NonNull final String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(@NonNull final String key, final float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void putBoolean(@NonNull final String key, final boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(@NonNull final String key,
                           final boolean value,
                           final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putStringSet(@NonNull final String key, @NonNull final Set<String> value) {
        putStringSet(key, value, false);
    }

    public void putStringSet(@NonNull final String key,
                             @NonNull final Set<String> value,
                             final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putStringSet(key, value).commit();
        } else {
            preferences.edit().putStringSet(key, value).apply();
        }
    }

    public Set<String> getStringSet(@NonNull final String key) {
        // The fallback is an empty immutable set, so callers must not add to what comes back for a
        // missing key.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(@NonNull final String key, @NonNull final Set<String> defaultValue) {
        return preferences.getStringSet(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        // Returns every key in this file with its stored value, whatever that value's type.
        return preferences.getAll();
    }

    public boolean contains(@NonNull final String key) {
        return preferences.contains(key);
    }

    public void remove(@NonNull final String key) {
        remove(key, false);
    }

    /**
     * Removing a key that is absent leaves the file unchanged; isCommit picks synchronous or
     * background saving as in put.
     */
    public void remove(@NonNull final String key,
                       final boolean isCommit) {
        if (isCommit) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    public void clear() {
        clear(false);
    }

    /**
     * Clears every key in this preferences file only, while other names cached in instances keep
     * their data.
     */
    public void clear(final boolean isCommit) {
        if (isCommit) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().clear().apply();
        }
    }


}
