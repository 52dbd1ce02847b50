package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vr9.cv62.tvl.application.App;

/**
 * All reads and writes go to the default shared preferences of the App instance.
 */
public class PrefUtils {

    public static boolean getBoolean2(String name, boolean defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        return settings.getBoolean(name, defaultValue);
    }

    public static int getInt2(String name, int deFault) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        return settings.getInt(name, deFault);
    }

    /**
     * Returns the default when the key is absent. A value stored under that key with another type
     * throws ClassCastException.
     */
    public static String getString2(String key, String defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        return settings.getString(key, defaultValue);
    }

    /**
     * The put methods just forward to the matching commit methods.
     */
    public static void putInt(String key, int value) {
        commitInt(key, value);
    }

    public static void putString(String key, String value) {
        commitString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        commitBoolean(key, value);
    }


    /**
     * Despite the name, this uses apply(): later reads see the value at once, while the disk write
     * happens in the background.
     */
    public static void commitBoolean(String key, boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        SharedPreferences.Editor et = settings.edit();
        et.putBoolean(key, value);
        et.apply();
    }

    public static void commitInt(String key, int value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        SharedPreferences.Editor et = settings.edit();
        et.putInt(key, value);
        et.apply();
    }

    public static void commitString(String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        SharedPreferences.Editor et = settings.edit();
        et.putString(key, value);
        et.apply();
    }
}
