/*
 * Thin getters and setters over the default shared preferences of BFYConfig.getApp, plus two
 * day-count helpers. Writes go through apply, so a new value can be read at once while the disk
 * write happens later.
 */
package com.raldator.zh.bafenyilib.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The library's settings, kept in the application's default shared preferences, the same file
 * that the app's PrefUtils uses.
 */
public class PreferenceUtil {

    /**
     * Looked up on every call rather than cached.
     */
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(BFYConfig.getApp());
    }

    public static String getString(String key, String def) {
        return preferences().getString(key, def);
    }

    public static int getInt(String key, int def) {
        return preferences().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return preferences().getBoolean(key, def);
    }

    public static void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Whole days from startDate to endDate, both yyyy-MM-dd; 0 when either does not parse.
     */
    public static int getGapCount(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long gap = format.parse(endDate).getTime() - format.parse(startDate).getTime();
            // Rounded rather than truncated, so a 23- or 25-hour day around a clock change still
            // counts as one; a start after the end gives a negative count.
            return (int) Math.round(gap / (24 * 60 * 60 * 1000.0));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Whole days passed since the given time in milliseconds.
     */
    public static long getTimeExpend(long startTime) {
        // Truncated toward zero: 47 hours gives 1, and a start in the future gives 0 or less.
        return (System.currentTimeMillis() - startTime) / (24 * 60 * 60 * 1000L);
    }

    public static long getFirstSetNotificationDate() {
        // A result of 0 means no date has been stored yet.
        return preferences().getLong("firstSetNotificationDate", 0);
    }

    public static void setFirstSetNotificationDate(long time) {
        preferences().edit().putLong("firstSetNotificationDate", time).apply();
    }
}
