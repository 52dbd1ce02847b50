/*
 * Static store for app settings that a host app sets once through init and the SDK reads back
 * later. Most values are written to and read from PreferenceUtil, so they outlast the process. The
 * Application and the more-apps picture list live only in static fields. Many getters parse the
 * "params" JSON that BFYRequest.getParams caches, and each returns a fixed default when the cache
 * is empty, unparsable or lacks the key. init also registers an activity lifecycle callback object
 * on the Application.
 */
package com.raldator.zh.bafenyilib.config;

import android.app.Application;

import com.raldator.zh.bafenyilib.BFYMethodListener;
import com.raldator.zh.bafenyilib.base.BFYBaseActivityLifecycleClassbacks;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BFYConfig {
    private static String pkgName;
    private static String appName;
    private static Application app;

    public static BFYMethodListener.AdCallBackForSplash adCallBackForSplash;
    public static BFYMethodListener.AdCallBackForInit adCallBackForInit;
    private static BFYBaseActivityLifecycleClassbacks myActivityLifecycle;


    //更多应用轮播图
    private static ArrayList<String> moreAppPics;

    /**
     * The list is kept in memory only; it stays null until BFYRequest.getMoreAppPic receives at
     * least one picture URL.
     */
    public static  void setMoreAppPics(ArrayList<String> pics){

        moreAppPics = pics;
    }

    public static ArrayList<String> getMoreAppPics(){

        return moreAppPics;

    }
    //统计 ID
    private static String staticticalAppid;
    //统计 密钥
    private static String statisticalAppSecret;


    /**
     * Looks up key in the cached params JSON: with params {"a":"1"}, key "a" gives "1" and key "b"
     * gives def. def is also returned when nothing is cached, when the stored text is not valid
     * JSON, or when the value is JSON null.
     */
    public static String getOtherParamsForKey(String key,String def){
        String params = PreferenceUtil.getString("params", "");
        if (!params.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(params);
                if (!jsonObj.isNull(key)) {
                    // getString turns non-string values into text, so a numeric 3 comes back as
                    // "3".
                    return  jsonObj.getString(key);
                }
            } catch (JSONException e) {
                return  def;
            }
        }
        return  def;
    }
    public static boolean getIsAppMarket() {
        // Defaults to true when init has never stored a channel.
        return PreferenceUtil.getBoolean("isAppMarket",true);
    }

    private static void setIsAppMarket(String channel) {
        // Stores false when the channel contains either listed substring and true otherwise, so a
        // channel such as "abc_store" counts as an app-market build.
        PreferenceUtil.put("isAppMarket",!(channel.contains("juliang") || channel.contains("kuaishou")));
    }

    private static void setStaticticalAppid(String staticticalAppid) {
        PreferenceUtil.put("staticticalAppid",staticticalAppid);
    }

    public static String getStaticticalAppid() {
        return PreferenceUtil.getString("staticticalAppid","");
    }

    private static void setAppName(String name) {
        PreferenceUtil.put("appName",name);
    }


    private static String appVersion;

    public static String getAppVersion() {
        return PreferenceUtil.getString("appVersion","");
    }

    private static void setAppVersion(String appVersion) {
        PreferenceUtil.put("appVersion",appVersion);
    }

    private static String appVersionCode;

    public static String getAppVersionCode() {
        return PreferenceUtil.getString("appVersionCode","");
    }

    private static void setAppVersionCode(String appVersionCode) {
        PreferenceUtil.put("appVersionCode",appVersionCode);
    }

    public static String getAppName() {
        return PreferenceUtil.getString("appName","");
    }

    private static void setPkgName(String name) {
        PreferenceUtil.put("pkgName",name);
    }
    public static String getPkgName() {
        return PreferenceUtil.getString("pkgName","");
    }


    private static void setOaid(String oaid) {
        PreferenceUtil.put("oaid",oaid);
    }


    public static String getOaid() {
      // Empty unless the nine-argument init supplied an oaid.
      return PreferenceUtil.getString("oaid","");
    }

    public static String getStatisticalAppSecret() {
        return PreferenceUtil.getString("statisticalAppSecret","");
    }

    private static void setStatisticalAppSecret(String statisticalAppSecret) {
        PreferenceUtil.put("statisticalAppSecret",statisticalAppSecret);

    }
    public static Application getApp() {
        return app;
    }

    public static void setApp(Application app) {
        // Only sets the static field; nothing is persisted, so the value does not survive the
        // process.
        BFYConfig.app = app;
    }

    /***
     * 保存应用配置并注册 Activity 生命周期回调
     * @param isAppStore 渠道名，含 juliang 或 kuaishou 时为广告落地页渠道，否则为应用商店渠道
     * @param application  Application
     */
    public static void init(String AppName, String PkgName,String StaticticalAppid,
                             String StatisticalAppSecret,String appVersion,String appVersionCode,String isAppStore,
                             Application application){
        // Each setter writes straight to PreferenceUtil, so calling init again overwrites the
        // earlier values.
        setApp(application);
        setIsAppMarket(isAppStore);
        setAppName(AppName);
        setPkgName(PkgName);
        setStatisticalAppSecret(StatisticalAppSecret);
        setStaticticalAppid(StaticticalAppid);
        setAppVersion(appVersion);
        setAppVersionCode(appVersionCode);
        // A new callback object is created and registered on every init call.
        myActivityLifecycle = new BFYBaseActivityLifecycleClassbacks();
        application.registerActivityLifecycleCallbacks(myActivityLifecycle);
    }

    /***
     * 保存 oaid 后按上面的方式初始化
     * @param isAppStore 渠道名，含 juliang 或 kuaishou 时为广告落地页渠道，否则为应用商店渠道
     * @param application  Application
     */
    public static void init(String appName, String pkgName,String StaticticalAppid,
                            String StatisticalAppSecret,String appVersion,String appVersionCode,String isAppStore,
                             String oaid, Application application) {
        setApp(application);
        // The oaid is stored before delegating; the eight-argument init then sets the app again
        // and saves everything else.
        setOaid(oaid);
        init(appName,pkgName,StaticticalAppid,StatisticalAppSecret,appVersion,appVersionCode,isAppStore,application);

    }


    /**
     * Uses the same lookup as getOtherParamsForKey, with key "updateApk" and an empty-string
     * default.
     */
    public static String getUpdateApk() {
        String params = PreferenceUtil.getString("params", "");
        if (!params.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(params);
                if (!jsonObj.isNull("updateApk")) {
                    return  jsonObj.getString("updateApk");
                }
            } catch (JSONException e) {
                return  "";
            }
        }
        return  "";
    }


    public static String getUpdateVersion() {
        String params = PreferenceUtil.getString("params", "");
        if (!params.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(params);
                if (!jsonObj.isNull("update_version")) {
                    String string = jsonObj.getString("update_version");
                    // Removes every non-digit, so "v1.2.3" becomes "123". A value with no digits
                    // gives "", and a missing key, empty cache or bad JSON gives "0".
                    Matcher m = Pattern.compile("[^0-9]").matcher(string);
                    return  m.replaceAll("");
                }
            } catch (JSONException e) {
                return  "0";
            }
        }
        return  "0";
    }


    /**
     * Defaults to "off" when the key is missing or the cache is empty or unparsable.
     */
    public static String getNewForceUpdate() {
        String params = PreferenceUtil.getString("params", "");
        if (!params.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(params);
                if (!jsonObj.isNull("new_forceUpdate")) {
                    return  jsonObj.getString("new_forceUpdate");
                }
            } catch (JSONException e) {
                return  "off";
            }
        }
        return  "off";
    }


    /**
     * Same lookup and "off" default as getNewForceUpdate, for key "new_more_app".
     */
    public static String getNewMoreApp() {
        String params = PreferenceUtil.getString("params", "");
        if (!params.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(params);
                if (!jsonObj.isNull("new_more_app")) {
                    return  jsonObj.getString("new_more_app");
                }
            } catch (JSONException e) {
                return  "off";
            }
        }
        return  "off";
    }
    /**
     * Returns the server's lastUpdateTime text, or "" when it is absent.
     */
    public static String getLastUpdateTime() {
        String params = PreferenceUtil.getString("params", "");
        if (!params.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(params);
                if (!jsonObj.isNull("lastUpdateTime")) {
                    return  jsonObj.getString("lastUpdateTime");
                }
            } catch (JSONException e) {
                return  "";
            }
        }
        return  "";
    }


    /**
     * Returns "" when adServer is absent or the cache cannot be parsed.
     */
    public static String getAdServer() {
    String params = PreferenceUtil.getString("params", "");
    if (!params.isEmpty()) {
        try {
            JSONObject jsonObj = new JSONObject(params);
            if (!jsonObj.isNull("adServer")) {
                return  jsonObj.getString("adServer");
            }
        } catch (JSONException e) {
            return  "";
        }
    }
    return  "";
}


    /**
     * 获取新版官网链接
     */
    public static String getMarketUrl() {
        // Falls back to a fixed default address, not an empty string, when marketUrl is missing or
        // the cache is unusable.
        String params = PreferenceUtil.getString("params", "");
        if (!params.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(params);
                if (!jsonObj.isNull("marketUrl")) {
                    return  jsonObj.getString("marketUrl");
                }
            } catch (JSONException e) {
                return  "https://m.vendor.example/index.html?language=cn";
            }
        }
        return  "https://m.vendor.example/index.html?language=cn";
    }






}
