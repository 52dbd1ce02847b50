/*
 * Static helpers used across the app: date formatting, version lookup for the app's own package,
 * device and location checks, preference-backed flags for the free day and language, ad
 * configuration strings, and analytics event reporting. The free-day and language checks read
 * values stored through PrefUtils and compare them with fixed strings or with today's date. The
 * methods keep no state of their own.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    public static String formatDate(long time) {
        Date now = new Date(time);
        // Uses the default locale and time zone, so one timestamp can give different days on
        // different devices; isFreeDay compares stored values against this exact output.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(now);
    }

    public static int getVersionCode(Context ctx) {
        // Stays 0 only when the lookup of the app's own package throws NameNotFoundException.
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        // Stays empty only when the package lookup fails.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isFreeDay() {
        // True only when a freeDay value is stored and equals today in yyyy-MM-dd form, so a value
        // stored yesterday stops matching at local midnight.
        String freeDay = PrefUtils.getString("freeDay", null);
        if (TextUtils.isEmpty(freeDay)) {
            return false;
        } else {
            if (PrefUtils.getString("freeDay", "").equals(formatDate(System.currentTimeMillis()))) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isHuawei() {
        // The match against the device manufacturer string ignores case.
        if ("HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    // 判断LOCATION是否开启
            // Starting from off means a missing setting reads as location disabled.
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before KitKat, location state is a comma-separated list of allowed providers, and
            // any non-empty list counts as enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 获取APP的语言  zh:中文   en:英文
     */
    public static String getLanguage() {
        // Any value other than exactly zh, including an unset one, yields en.
        if (PrefUtils.getString("language", "").equals("zh")) {
            return "zh";
        } else {
            return "en";
        }
    }

    public static void openLocationSettings(Context context) {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(locationIntent);
    }

    public static String getAdConfigJson() {
        return "{\"gdt_id\":\"YOUR_GDT_APP_ID\",\"tt_id\":\"YOUR_TT_APP_ID\"}";
    }

    public static String getPopAdConfig() {
        return BFYConfig.getOtherParamsForKey("PopAd", "off");
    }

    public static void reportEvent(Context context, String key) {
        // A null key is dropped; otherwise the key is passed as both the second and the third
        // argument.
        if (key == null) return;
        MobclickAgent.onEvent(context, key, key);
    }

    public static void doNothing(Context context, String key) {
        return;
    }
}
