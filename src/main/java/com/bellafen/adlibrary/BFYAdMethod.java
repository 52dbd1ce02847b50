/*
 * Static entry point that routes ad requests to one of two ad SDKs, driven by a JSON string of ad
 * ids. initAd must run first: it reads the app ids with parseJson and sets the two static init
 * flags. Every public show or preload method returns early through isNotInitAd while both flags
 * are still false. Most show methods then call the Un* utility when adPlatform, trimmed, equals
 * ad_un ignoring case, and the TT* utility otherwise, passing the chosen platform's id first and
 * the other platform's id second. The init flags, contextM and currentTaskCount are static, so all
 * callers share them.
 */
package com.bellafen.adlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellafen.adlibrary.impl.BannerAdCallback;
import com.bellafen.adlibrary.impl.DrawVideoAdCallback;
import com.bellafen.adlibrary.impl.FullScreenVideoAdCallback;
import com.bellafen.adlibrary.impl.HomePopAdCallback;
import com.bellafen.adlibrary.impl.InterstitialCallback;
import com.bellafen.adlibrary.impl.NativeAdCallback;
import com.bellafen.adlibrary.impl.RewardVideoAdCallBack;
import com.bellafen.adlibrary.impl.SplashAdCallBack;
import com.bellafen.adlibrary.ttad.TTAdManagerHolder;
import com.bellafen.adlibrary.ttad.TTBannerAdUtil;
import com.bellafen.adlibrary.ttad.TTDrawVideoAdUtil;
import com.bellafen.adlibrary.ttad.TTFullScreenVideoAdUtil;
import com.bellafen.adlibrary.ttad.TTInterstitialADUtil;
import com.bellafen.adlibrary.ttad.TTNativeAdUtil;
import com.bellafen.adlibrary.ttad.TTRewardVideoAdUtil;
import com.bellafen.adlibrary.ttad.TTSplashAdUtil;
import com.bellafen.adlibrary.ttandun.SplashAdUtil;
import com.bellafen.adlibrary.unad.UnBannerAdUtil;
import com.bellafen.adlibrary.unad.UnInterstitialADUtil;
import com.bellafen.adlibrary.unad.UnNativeAdUtil;
import com.bellafen.adlibrary.unad.UnRewardVideoAdUtil;
import com.bellafen.adlibrary.unad.UnSplashAdUtil;
import com.bellafen.adlibrary.util.BFYAdUtil;
import com.qq.e.comm.managers.GDTADManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BFYAdMethod {
    private static final String TAG = "BFYAdMethod123";
    /**
     * Set to true once the matching SDK has been initialized, and never reset, so later initAd
     * calls skip that SDK.
     */
    private static boolean isUnInit=false;
    private static boolean isTtInit=false;
    private static final String ad_un = "youlianghui";
    private static final String ad_tt = "chuanshanjia";

    /**
     * Only the first initAd call assigns this, so it keeps the context from that first call.
     */
    public static Context contextM;


    public static final String gdt_id="gdt_id";//优量汇id
    public static final String gdt_native_id="gdt_native_id";//优量汇信息流id
    public static final String gdt_banner_id="gdt_banner_id";//优量汇bannerId
    public static final String gdt_video_id="gdt_video_id";//优量汇激励视频id
    public static final String gdt_splash_id="gdt_splash_id";//优量汇开屏id
    public static final String gdt_insert_id="gdt_insert_id";//优量汇插屏id

    public static final String tt_id="tt_id";//穿山甲id
    public static final String tt_native_id="tt_native_id";//穿山甲信息流id
    public static final String tt_banner_id="tt_banner_id";//穿山甲bannerId
    public static final String tt_draw_id="tt_draw_id";//穿山甲draw id
    public static final String tt_full_video_id="tt_full_video_id";//穿山甲全屏视频id
    public static final String tt_insert_id="tt_insert_id";//穿山甲插屏id
    public static final String tt_video_id="tt_video_id";//穿山甲视频id
    public static final String tt_splash_id="tt_splash_id";//穿山甲开屏id

    /**
     * Starts at 0 and is raised only by the alternating branch of showTaskRewardVideoAd; its
     * parity picks the next platform there.
     */
    private static int currentTaskCount;// 记录奖励任务的次数和广告显示的顺序

    /**
     * With isInitAllAd false, each SDK that is not yet initialized is initialized with whatever
     * parseJson returns for its app id. With isInitAllAd true, only SDKs whose id is actually
     * configured are initialized. Either way the method returns before any SDK call when both app
     * ids are absent.
     */
    public static void initAd(@NonNull Context context, @NonNull String appName, boolean DEBUG, @NonNull String adIds, boolean isInitAllAd) {
        // parseJson never returns an empty string, so an id counts as missing exactly when
        // parseJson returns its "null" sentinel, e.g. for adIds {"gdt_id":"abc"} ttIdMissing is
        // true and gdtIdMissing is false.
        boolean ttIdMissing = !TextUtils.isEmpty(parseJson(tt_id, adIds)) && parseJson(tt_id, adIds).equals("null");
        boolean gdtIdMissing = !TextUtils.isEmpty(parseJson(gdt_id, adIds)) && parseJson(gdt_id, adIds).equals("null");

        // The context is stored before the early return below, so contextM is set even when
        // neither platform is configured.
        if(contextM ==null){
            contextM =context;
        }
        //两个平台都不配置的情况
        if(ttIdMissing && gdtIdMissing){
            return;
        }
        if (!isInitAllAd) {
            if (!isTtInit) {
                //初始化穿山甲
                TTAdManagerHolder.init(context, parseJson(tt_id, adIds), appName, DEBUG);
                isTtInit = true;
            }

            if(!isUnInit){
                //初始化优量汇
                GDTADManager.getInstance().initWith(context, parseJson(gdt_id, adIds));
                isUnInit=true;
            }

        }else{
            //只初始化配置了id的平台
            if(!isTtInit && !TextUtils.isEmpty(parseJson(tt_id, adIds)) && !parseJson(tt_id, adIds).equals("null")){
                TTAdManagerHolder.init(context, parseJson(tt_id, adIds), appName, DEBUG);
                isTtInit = true;
            }

            if(!isUnInit && !TextUtils.isEmpty(parseJson(gdt_id, adIds)) && !parseJson(gdt_id, adIds).equals("null")){
                GDTADManager.getInstance().initWith(context, parseJson(gdt_id, adIds));
                isUnInit=true;
            }
        }
    }
    /**
     * 判断是否没有初始化广告
     */
    public static boolean isNotInitAd(){
        // True only when neither SDK is initialized; if one platform is ready, callers pass this
        // check even when they route to the other platform.
        return !isUnInit && !isTtInit;
    }

    /**
     * 销毁SDK
     */
    public static void onDestroy() {
        // Only the TT native, banner and interstitial utilities receive a destroy call here.
        TTNativeAdUtil.onDestroy();
        TTBannerAdUtil.onDestroy();
        TTInterstitialADUtil.onDestroy();
    }

    /**
     * Returns the string value for key, or the literal text "null" when key or adIds is empty,
     * adIds is not valid JSON, the key is absent (getString throws JSONException) or the value is
     * empty. For example, parseJson("tt_id", "{\"tt_id\":\"abc\"}") gives "abc", and
     * parseJson("tt_id", "{}") gives "null".
     */
    public static String parseJson(String key,String adIds){
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(adIds)){
            return "null";
        }

        try {
            JSONObject jobj = new JSONObject(adIds);
            String values = jobj.getString(key);
            if (!TextUtils.isEmpty(values)) {
                return values;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "null";
        }
        return "null";
    }

    /**
     * 初始化开屏点睛数据
     */
    public static void MainShowEyeData(Activity activity) {
        // Needs an initialized SDK and a live network. It then prepares click-eye data only when
        // TTSplashAdUtil reports support; otherwise it just logs.
        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            return;
        }

        if (!BFYAdUtil.isNetworkAvailable(activity)) {
            Log.i("showSplashAd", "请检查网络是否连接");
            return;
        }

        if (TTSplashAdUtil.isSupport()) {
            TTSplashAdUtil.initSplashClickEyeData(activity);
            Log.e(TAG, "MainShowEyeData: 物料支持点睛");
        } else {
            Log.e(TAG, "MainShowEyeData: 物料不支持点睛");
        }
    }

    /**
     * 显示开屏广告
     *
     * @param adIds      广告id json串类型
     * @param splashMode none:不展示开屏广告，one:展示单个开屏广告，其他:展示两个开屏广告
     */
    public static void showSplashAd(@NonNull Activity mActivity, @NonNull ViewGroup container, @NonNull String adPlatform, @NonNull String adIds, boolean isMember, @NonNull String splashMode, @NonNull SplashAdCallBack adCallBack) {

        // Not initialized: skipNextPager runs before OnError. On network failure below the two
        // calls come in the reverse order.
        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            adCallBack.skipNextPager();
            adCallBack.OnError(false,"",-999);
            return;
        }

        if (!BFYAdUtil.isNetworkAvailable(mActivity)) {
            Log.i("showSplashAd", "请检查网络是否连接");
            adCallBack.OnError(false,"",-999);
            adCallBack.skipNextPager();
            return;
        }

        // Mode "none" only calls skipNextPager and reports no error.
        if (splashMode.equals("none")) {
            Log.i(TAG, "showSplashAd:不展示开屏广告 ");
            adCallBack.skipNextPager();
            return;
        }

        // Members always get a single splash from the selected platform; splashMode matters only
        // for non-members.
        if(isMember){
            //会员模式
            Log.i(TAG, "showSplashAd:会员模式下开屏广告");
            if(!TextUtils.isEmpty(adPlatform)&&adPlatform.trim().equalsIgnoreCase(ad_un)){
                UnSplashAdUtil.showSplashAd(mActivity, parseJson(gdt_splash_id, adIds), parseJson(tt_splash_id, adIds), container,true, adCallBack);
            }else {
                TTSplashAdUtil.showSplashAd(mActivity, parseJson(tt_splash_id, adIds), parseJson(gdt_splash_id, adIds), container, adCallBack);
           }
        }else {

            // Any non-member mode other than "none" or "one" goes to the combined splash utility,
            // always with ad_tt as its first platform, whatever adPlatform says.
            if(!splashMode.equals("one")){
                Log.i(TAG, "showSplashAd:非会员模式下展示两个开屏广告");
                //默认走穿山甲
                SplashAdUtil.showBothSplashAd(mActivity, ad_tt, parseJson(tt_splash_id, adIds), parseJson(gdt_splash_id, adIds), container, adCallBack);
                return;
            }


            Log.i(TAG, "showSplashAd:非会员模式下展示单个开屏广告");

            // Same platform choice as the member branch, so a non-member in mode "one" and a
            // member get the same call.
            if(!TextUtils.isEmpty(adPlatform)&&adPlatform.trim().equalsIgnoreCase(ad_un)){
                UnSplashAdUtil.showSplashAd(mActivity, parseJson(gdt_splash_id, adIds), parseJson(tt_splash_id, adIds), container,true, adCallBack);
            }else {
                TTSplashAdUtil.showSplashAd(mActivity, parseJson(tt_splash_id, adIds), parseJson(gdt_splash_id, adIds), container, adCallBack);
                 }
        }

    }

//-------------------------------------首页插屏弹窗广告展示------------------------------------
    public static void showHomePopAd(@NonNull Activity activity , @NonNull String adServer, @NonNull String adJson, boolean isMember, @NonNull String popMode, @Nullable HomePopAdCallback adCallBack){

        // Returns without touching adCallBack when not initialized, for members, and when popMode
        // is "off"; any other popMode value shows the dialog.
        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            return;
        }

        if(isMember){
            Log.i(TAG,"showHomePopAd: 是会员模式");
            return;
        }
        //弹窗模式关闭不展示弹窗广告
        if (popMode.equals("off")) {
            Log.i(TAG, "showHomePopAd:不展示开机红包广告");
            return;
        }

        if(adCallBack!=null){
            adCallBack.onShowHomePopAd();
        }

        // The dialog cannot be dismissed with back or an outside tap, so the close label handler
        // below is the only way the dialog is dismissed here.
        Dialog ad_dialog2=new Dialog(activity, R.style.AppTheme_DownloadDialog);
        ad_dialog2.setContentView(R.layout.dialog_insert_ad);

        TextView iv_ad_close2=ad_dialog2.findViewById(R.id.iv_ad_close2);
        ad_dialog2.setCancelable(false);
        ad_dialog2.show();
        // Runs 3000 ms, ticking about every 500 ms. Integer division turns the time left into
        // whole seconds, e.g. 2500 ms shows "2s 后关闭" and 499 ms shows "0s 后关闭". When the timer
        // ends the label becomes "关闭".
        CountDownTimer count_down=new CountDownTimer(3000,500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(iv_ad_close2!=null){
                    iv_ad_close2.setText(millisUntilFinished/1000+"s 后关闭");
                }
            }

            @Override
            public void onFinish() {
                iv_ad_close2.setText("关闭");
            }

        };
        count_down.start();

        // A tap anywhere on the root view stops the countdown, switches the label to "关闭" and
        // hands the dialog to playVideoAd.
        ad_dialog2.findViewById(R.id.clRootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count_down.cancel();
                iv_ad_close2.setText("关闭");
                BFYAdUtil.playVideoAd(activity,adServer,adJson,ad_dialog2,adCallBack);
            }
        });
        iv_ad_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the state: only "关闭" closes the dialog. Tapping while the
                // countdown text is showing instead plays the video ad, just like a tap on the
                // root view.
                if(iv_ad_close2.getText().toString().equals("关闭")){
                    if(ad_dialog2.isShowing()){
                        if(adCallBack!=null){
                            adCallBack.onClickClose();
                        }
                        ad_dialog2.dismiss();
                    }
                }else{
                    count_down.cancel();
                    iv_ad_close2.setText("关闭");
                    BFYAdUtil.playVideoAd(activity,adServer,adJson,ad_dialog2,adCallBack);
                }
            }
        });
    }
//-----------------------------banner广告展示------------------------------------------------
    /**
     * @param adIds      广告id  json串类型
     */
    public static void showBannerAd(@NonNull Activity mActivity, boolean isMember, @NonNull String adPlatform, @NonNull String adIds, @NonNull ViewGroup container) {
        // Delegates with a null callback, so callers of this overload get no onHide when the SDKs
        // are not initialized.
        showBannerAd(mActivity,isMember, adPlatform, adIds, container,null);
    }
    public static void showBannerAd(@NonNull Activity mActivity, boolean isMember, @NonNull String adPlatform, @NonNull String adIds, @NonNull ViewGroup container,@Nullable BannerAdCallback adCallback) {

        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            if(adCallback!=null){
                adCallback.onHide();
            }
            return;
        }

        // isMember is passed only on the TT path; the Un path always gets a literal true in its
        // place.
        if(!TextUtils.isEmpty(adPlatform)&&adPlatform.trim().equalsIgnoreCase(ad_un)){
            UnBannerAdUtil.showBannerAd(mActivity, parseJson(gdt_banner_id, adIds), parseJson(tt_banner_id, adIds), container,true,adCallback);
        }else {
            TTBannerAdUtil.showBannerAd(mActivity, parseJson(tt_banner_id, adIds), parseJson(gdt_banner_id, adIds), container,isMember,adCallback);

    }
    }

//--------------------------原生广告--------流形广告----------------------------------
    public static void showNativeAd(@NonNull Activity mActivity,@NonNull String adPlatform,@NonNull String adIds,@NonNull ViewGroup container,@NonNull int loadAdCount, @NonNull NativeAdCallback adCallBack) {

        // Not initialized is reported through OnError(false, "", -999), the same code the splash
        // path uses.
        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            adCallBack.OnError(false,"",-999);
            return;
        }

        if(!TextUtils.isEmpty(adPlatform)&&adPlatform.trim().equalsIgnoreCase(ad_un)){
            UnNativeAdUtil.showNativeAd(mActivity, parseJson(gdt_native_id, adIds), parseJson(tt_native_id, adIds),true, container,loadAdCount,adCallBack);
        }else {
            TTNativeAdUtil.showNativeAd(mActivity, parseJson(tt_native_id, adIds), parseJson(gdt_native_id, adIds), container,loadAdCount,adCallBack);
        }

    }

    //-------------------------------draw广告信息-----------------------------------------------
    public static void showDrawVideoAd(@NonNull Activity mActivity,@NonNull String adIds, @NonNull DrawVideoAdCallback adCallBack){
        // Always uses the TT draw id; when not initialized the callback gets nothing.
        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            return;
        }

        TTDrawVideoAdUtil.showDrawVideoAd(mActivity,parseJson(tt_draw_id,adIds),adCallBack);
    }
    //---------------------------------全屏视频广告-----------------------------------------------
    public static void showFullScreenVideoAd(@NonNull Activity mActivity,@NonNull String adIds, @NonNull FullScreenVideoAdCallback adCallBack){

        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            adCallBack.error(false,"",-999);
            return;
        }
        // Full-screen video has only a TT path, so adPlatform plays no part here.
        TTFullScreenVideoAdUtil.showFullScreenVideoAd(mActivity,parseJson(tt_full_video_id,adIds), adCallBack);
    }

    //预加载穿山甲全屏视频
    public static void preFullScreenVideoAd(@NonNull Activity mActivity, @NonNull String adIds, @NonNull FullScreenVideoAdCallback adCallBack){

        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            adCallBack.error(false,"",-999);
            return;
        }
        TTFullScreenVideoAdUtil.preFullScreenVideoAd(mActivity, parseJson(tt_full_video_id, adIds), adCallBack);
    }

    //---------穿山甲全屏视频已预加载时直接展示-----------------
    public static void preShowFullScreenVideoAd(@NonNull Activity mActivity, @NonNull String adIds, @NonNull FullScreenVideoAdCallback adCallBack){

        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            adCallBack.error(false,"",-999);
            return;
        }

        Log.e(TAG, "preShowFullScreenVideoAd: "+TTFullScreenVideoAdUtil.isLoad);
        // isLoad is TTFullScreenVideoAdUtil's static flag. When it is set, perShow plays the
        // preloaded ad with only the activity, so adCallBack and adIds go unused on that branch.
        // Otherwise the ad is loaded and shown directly.
        if(TTFullScreenVideoAdUtil.isLoad){
            TTFullScreenVideoAdUtil.perShow(mActivity);
        }else {
            TTFullScreenVideoAdUtil.showFullScreenVideoAd(mActivity, parseJson(tt_full_video_id, adIds), adCallBack);
        }
    }

    //----------------------插屏广告------------------------------------
    public static void showInterstitialAd(@NonNull Activity mActivity,@NonNull String adPlatform,@NonNull String  adIds, boolean isMember, @NonNull InterstitialCallback adCallBack){

        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            adCallBack.onInterstitialError(999,"广告未初始化");
            return;
        }

        if(!TextUtils.isEmpty(adPlatform)&&adPlatform.trim().equalsIgnoreCase(ad_un)){
            // The Un path ignores isMember and passes the fixed flags true and false.
            UnInterstitialADUtil.showInterstitialAD(mActivity,parseJson(gdt_insert_id, adIds),parseJson(tt_insert_id,adIds),true, false, adCallBack);
        }else {
            TTInterstitialADUtil.showInterstitialAD(mActivity,parseJson(tt_insert_id,adIds),parseJson(gdt_insert_id, adIds),isMember, adCallBack);
        }
    }
    /**
     *---------------------------激励视频广告------------------------------------
     *-----------默认次数为1
     */
    public static void showRewardVideoAd(@NonNull Activity mActivity, boolean isMember, @NonNull String adPlatform, @NonNull String adIds, @NonNull RewardVideoAdCallBack adCallBack) {
        // Requests one video, so needVideoCount is 1.
        showRewardVideoAd(mActivity, isMember, adPlatform, 1, adIds, adCallBack);

    }
    public static void showRewardVideoAd(@NonNull Activity mActivity, boolean isMember, @NonNull String adPlatform, int needVideoCount, @NonNull String adIds, @NonNull RewardVideoAdCallBack adCallBack) {

        // Not initialized or offline reaches the onErrorRewardVideo call at the end. In the
        // not-initialized case onCloseRewardVideo(false) runs first, so the callback receives
        // both. A successful dispatch returns before that call.
        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            adCallBack.onCloseRewardVideo(false);
        }else{
            if (!BFYAdUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, "请检查网络是否连接", Toast.LENGTH_LONG).show();
            } else {
                if(!TextUtils.isEmpty(adPlatform)&&adPlatform.trim().equalsIgnoreCase(ad_un)){
                    UnRewardVideoAdUtil.showRewardVideoAd(mActivity, parseJson(gdt_video_id, adIds), parseJson(tt_video_id, adIds),true,adCallBack);
                }else {
                    // needVideoCount reaches only the TT utility; the Un utility takes no count.
                    TTRewardVideoAdUtil.showRewardVideoAd(mActivity, parseJson(tt_video_id, adIds), parseJson(gdt_video_id, adIds),isMember,needVideoCount,adCallBack);
                }
                return;
            }
        }
        adCallBack.onErrorRewardVideo(false,"",-999,false);
    }

    /**
     * 预加载激励视频
     */
    public static void preRewardVideoAd(@NonNull Activity mActivity, boolean isMember, @NonNull String adPlatform, int needVideoCount, @NonNull String adIds, @NonNull RewardVideoAdCallBack adCallBack) {

        // Same callback flow as showRewardVideoAd: only a successful dispatch skips the trailing
        // onErrorRewardVideo.
        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            adCallBack.onCloseRewardVideo(false);
        }else{
            if (!BFYAdUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, "请检查网络是否连接", Toast.LENGTH_LONG).show();
            } else {
                if(!TextUtils.isEmpty(adPlatform)&&adPlatform.trim().equalsIgnoreCase(ad_un)){
                    UnRewardVideoAdUtil.preShowRewardVideoAd(mActivity, parseJson(gdt_video_id, adIds), parseJson(tt_video_id, adIds),true,adCallBack);
                }else {
                    TTRewardVideoAdUtil.preShowRewardVideoAd(mActivity, parseJson(tt_video_id, adIds), parseJson(gdt_video_id, adIds),isMember,needVideoCount,adCallBack);
                }
                return;
            }
        }
        adCallBack.onErrorRewardVideo(false,"",-999,false);
    }


    /**
     * 展示激励视频，已预加载时直接播放
     */
    public static void preShowRewardVideoAd(@NonNull Activity mActivity, boolean isMember, @NonNull String adPlatform, int needVideoCount, @NonNull String adIds, @NonNull RewardVideoAdCallBack adCallBack) {

        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            adCallBack.onCloseRewardVideo(false);
        }else{
            if (!BFYAdUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, "请检查网络是否连接", Toast.LENGTH_LONG).show();
            } else {
                if(!TextUtils.isEmpty(adPlatform)&&adPlatform.trim().equalsIgnoreCase(ad_un)){

                    // Each platform's static isLoad flag decides between playing the cached ad
                    // through preShow and starting a new preload-and-show with the ids.
                    if(UnRewardVideoAdUtil.isLoad){
                        UnRewardVideoAdUtil.preShow();
                    }else {
                        UnRewardVideoAdUtil.preShowRewardVideoAd(mActivity, parseJson(gdt_video_id, adIds), parseJson(tt_video_id, adIds),true,adCallBack);
                    }
                }else {
                    if(TTRewardVideoAdUtil.isLoad){
                        TTRewardVideoAdUtil.preShow(mActivity);
                    }else {
                        TTRewardVideoAdUtil.preShowRewardVideoAd(mActivity, parseJson(tt_video_id, adIds), parseJson(gdt_video_id, adIds),isMember,needVideoCount,adCallBack);

                    }
                }

                return;
            }
        }
        adCallBack.onErrorRewardVideo(false,"",-999,false);
    }

    /**
     * 展示激励视频(特殊项目情况)
     */
    public static void showTaskRewardVideoAd(@NonNull Activity mActivity, boolean isMember,@NonNull String adPlatform,@NonNull String adIds, @NonNull RewardVideoAdCallBack adCallBack){
        // Uses a load count of 1.
        showTaskRewardVideoAd(mActivity, isMember,adPlatform, adIds,1, adCallBack);
    }

    public static void showTaskRewardVideoAd(@NonNull Activity mActivity, boolean isMember,@NonNull String adPlatform,@NonNull String adIds,int loadVideoCount, @NonNull RewardVideoAdCallBack adCallBack){
        // Unlike showRewardVideoAd, each failure here reports onErrorRewardVideo exactly once and
        // returns.
        if (isNotInitAd()) {
            Log.i("init_ad_error","广告没有初始化");
            adCallBack.onErrorRewardVideo(false,"",-999,false);
            return;
        }

        if (!BFYAdUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, "请检查网络是否连接", Toast.LENGTH_LONG).show();
            adCallBack.onErrorRewardVideo(false,"",-999,false);
            return;
        }

        // An empty platform always uses TT and leaves currentTaskCount untouched, so it does not
        // affect the alternation.
        if(TextUtils.isEmpty(adPlatform)){
            TTRewardVideoAdUtil.showRewardVideoAd(mActivity, parseJson(tt_video_id, adIds), parseJson(gdt_video_id, adIds),isMember,loadVideoCount,adCallBack);
            return;
        }

        // 按次数交替展示两个平台的激励视频
        boolean isTTShow;
        // Parity of the shared counter picks the platform, e.g. for a non-ad_un platform counts 0,
        // 1, 2 give TT, Un, TT, and for ad_un they give Un, TT, Un. Java's % keeps the sign of the
        // left operand, so a negative odd count gives -1, which is still not 0. Integer.MAX_VALUE
        // is odd and wraps to the even Integer.MIN_VALUE, so the alternation continues past
        // overflow.
        if(adPlatform.trim().equalsIgnoreCase(ad_un)){
            isTTShow= currentTaskCount % 2 != 0;
        }else {
            isTTShow= currentTaskCount % 2 == 0;
        }

        if(isTTShow){
            TTRewardVideoAdUtil.showRewardVideoAd(mActivity, parseJson(tt_video_id, adIds), parseJson(gdt_video_id, adIds),isMember,loadVideoCount,adCallBack);
        }else {
            UnRewardVideoAdUtil.showRewardVideoAd(mActivity, parseJson(gdt_video_id, adIds), parseJson(tt_video_id, adIds),true,adCallBack);
        }

        // Incremented after dispatch whichever platform was chosen, so consecutive calls from any
        // screen alternate.
        currentTaskCount++;
    }

}
