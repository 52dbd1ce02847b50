/*
 * Reads and writes single values in the app's default SharedPreferences, which are looked up from
 * the App instance on every call. Reads return the caller's default when the key is absent. Each
 * write opens a fresh editor, stores one value and applies it, so the values stay shared
 * process-wide with no other state here.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vr9.cv62.tvl.application.App;

public class PrefUtils {

    public static boolean getBoolean(String name, boolean defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // SharedPreferences throws ClassCastException when the key holds another type, for example
        // a String stored under a name that is read here as a boolean.
        return settings.getBoolean(name, defaultValue);
    }

    public static int getInt(String name, int defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        return settings.getInt(name, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // A null default comes back unchanged when the key is missing; AppUtils.isFreeDay passes
        // null and treats null or empty as unset.
        return settings.getString(key, defaultValue);
    }

    /**
     * The put methods just forward to the matching apply methods.
     */
    public static void putInt(String key, int value) {
        applyInt(key, value);
    }

    public static void putString(String key, String value) {
        applyString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        applyBoolean(key, value);
    }


    /**
     * Later reads see the value at once, while the disk write happens in the background.
     */
    public static void applyBoolean(String key, boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        SharedPreferences.Editor et = settings.edit();
        et.putBoolean(key, value);
        // apply returns at once and reports no write failure to the caller.
        et.apply();
    }

    public static void applyInt(String key, int value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        SharedPreferences.Editor et = settings.edit();
        et.putInt(key, value);
        et.apply();
    }

    public static void applyString(String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        SharedPreferences.Editor et = settings.edit();
        // Storing null under a key removes that key from the preferences.
        et.putString(key, value);
        et.apply();
    }
}
