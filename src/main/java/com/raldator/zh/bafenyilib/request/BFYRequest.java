/*
 * Client for the statistics server that fetches a timestamp, reports device and app data,
 * downloads remote params and loads more-apps pictures, each through an APIFunction proxy from
 * RxService. reportStatistical and getParams take a TimeStamp string, such as the one getTimeStamp
 * delivers. They sign the app id, app secret and other fields with getSign, then send the
 * signature in place of the secret. Requests subscribe on the io scheduler with no observeOn, so
 * listener calls from onNext run off the main thread. Results land in PreferenceUtil ("isAudit",
 * "params", "record_code") and in BFYConfig.
 */
package com.raldator.zh.bafenyilib.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.Bean.BaseEntity;
import com.raldator.zh.bafenyilib.request.Bean.MoreAppBean;
import com.raldator.zh.bafenyilib.request.http_config.RxService;
import com.raldator.zh.bafenyilib.util.IMEIMethod;
import com.raldator.zh.bafenyilib.util.MacMethod;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BFYRequest {

    /**
     * 1.0 获取时间戳接口
     */
    public static void getTimeStamp(final BFYRequestListener.TimeStampResult resultListener) {
        RxService.createApi(APIFunction.class)
                .getTimeStampApi()
                .subscribeOn(Schedulers.io())   //IO线程加载数据
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HashMap<String, String> hashMap) {
                        // On success the listener gets the response's data field, which may be
                        // null if it is absent. On failure it gets the error message in the same
                        // slot, so check the flag before using the string.
                        resultListener.onResult(true,hashMap.get("data"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        resultListener.onResult(false,e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static void reportStatistical(Context mContext, String TimeStamp, final BFYRequestListener.ReportStatisticalResult resultListener) {
       // Reports with both ad flags set to false.
       reportStatistical(mContext, TimeStamp,false,false,resultListener);
    }
    /**
     * 2.0 数据上报接口
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static void reportStatistical(Context mContext, String TimeStamp, boolean isTwoClickAdExtendsInsert, boolean isFullScreenAdVideo, final BFYRequestListener.ReportStatisticalResult resultListener) {

        // Without the stored read_phone_state flag no request is sent: isAudit is set to false and
        // success is reported at once, on the calling thread.
        if (PreferenceUtil.getBoolean("read_phone_state", false)) {
            String deviceId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            String imei = IMEIMethod.getIMEI(mContext);
            String staticticalAppid = BFYConfig.getStaticticalAppid();
            String statisticalAppSecret = BFYConfig.getStatisticalAppSecret();
            String appVersion = BFYConfig.getAppVersion();
            String phoneModel = Build.MODEL; //型号
            String systemVersion = Build.VERSION.RELEASE; //系统版本
            String appVersionCode = BFYConfig.getAppVersionCode();
            String MacId = MacMethod.getMac(mContext); //mac地址
            String oaid = BFYConfig.getOaid();
            HashMap<String, Object> Params = new HashMap<>();
            Params.put("appId", staticticalAppid);
            Params.put("appSecret", statisticalAppSecret);
            Params.put("appVersion", appVersion);
            Params.put("deviceId", deviceId);
            Params.put("phoneModel", phoneModel);
            Params.put("systemVersion", systemVersion);
            Params.put("timeStamp", TimeStamp);
            Params.put("IMEI", imei);
            Params.put("appVersionCode", appVersionCode);
            Params.put("MacId", MacId);
            Params.put("oaid", oaid);
            Params.put("showAd", isTwoClickAdExtendsInsert);
            Params.put("showAdVideo", isFullScreenAdVideo);

            // The signature covers appSecret. The map is then rebuilt with the same fields plus
            // sign and without appSecret, so the secret itself is never sent.
            String sign = getSign(Params);
            Params.clear();
            Params.put("sign", sign);
            Params.put("appId", staticticalAppid);
            Params.put("appVersion", appVersion);
            Params.put("deviceId", deviceId);
            Params.put("phoneModel", phoneModel);
            Params.put("systemVersion", systemVersion);
            Params.put("timeStamp", TimeStamp);
            Params.put("IMEI", imei);
            Params.put("appVersionCode", appVersionCode);
            Params.put("MacId", MacId);
            Params.put("oaid", oaid);
            Params.put("showAd", isTwoClickAdExtendsInsert);
            Params.put("showAdVideo", isFullScreenAdVideo);
            RxService.createApi(APIFunction.class)
                    .reportDataInfo(Params)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<HashMap<String, String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(HashMap<String, String> hashMap) {

                            // Only code "0" counts as success. isAudit then becomes true only when
                            // data is exactly "true", and false for any other or missing data.
                            if (hashMap.get("code") != null && Objects.equals(hashMap.get("code"), "0")) {
                                if (hashMap.get("data") != null) {
                                    PreferenceUtil.put("isAudit", Objects.equals(hashMap.get("data"), "true"));
                                }else {
                                    PreferenceUtil.put("isAudit", false);
                                }
                                resultListener.onResult(true);
                                return;
                            }
                            // Any other code reports failure; transport or parse errors go to
                            // onError instead.
                            resultListener.onResult(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            resultListener.onError();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            PreferenceUtil.put("isAudit", false);
            resultListener.onResult(true);
        }
    }

    /**
     * 3.0 Params参数获取
     */
    public static void getParams(String TimeStamp, String LastUpdateTime, final BFYRequestListener.GetParamsResult resultListener) {
        // Defaults to 0, so the first run always differs from the current version code.
        int record_code = PreferenceUtil.getInt("record_code", 0); //版本号
        // Expects init to have stored a decimal version code, since it is parsed as an int. When
        // the last version that fetched params successfully differs from the current one,
        // lastUpdateTime is sent empty; otherwise the caller's value is sent.
        if (record_code != Integer.parseInt(BFYConfig.getAppVersionCode())) {
            LastUpdateTime = "";
        }
        String staticticalAppid = BFYConfig.getStaticticalAppid();
        String statisticalAppSecret = BFYConfig.getStatisticalAppSecret();

        HashMap<String, Object> Params = new HashMap<>();
        Params.put("appId", staticticalAppid);
        Params.put("appSecret", statisticalAppSecret);
        Params.put("timeStamp", TimeStamp);
        Params.put("lastUpdateTime", LastUpdateTime);
        // appSecret is part of the signature, but only sign, appId, timeStamp and lastUpdateTime
        // are sent.
        String sign = getSign(Params);

        HashMap<String, String> StringParams = new HashMap<>();
        StringParams.put("sign", sign);
        StringParams.put("appId", staticticalAppid);
        StringParams.put("timeStamp", TimeStamp);
        StringParams.put("lastUpdateTime", LastUpdateTime);
        RxService.createApi(APIFunction.class)
                .getParams(StringParams)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HashMap<String, Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HashMap<String, Object> hashMap) {

                        // Only a "success" msg replaces the cached params and records the current
                        // version code. data is re-serialized with Gson so that BFYConfig can
                        // parse it as JSON.
                        if (hashMap.get("msg").equals("success")) {
                            Gson gson = new Gson();
                            String dataString = gson.toJson(hashMap.get("data"));
                            PreferenceUtil.put("params", dataString);
                            PreferenceUtil.put("record_code", Integer.parseInt(BFYConfig.getAppVersionCode()));
                        }
                        // Reports true for any response received, whether or not params were
                        // stored; only a request error gives false.
                        resultListener.onResult(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        resultListener.onResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取更多应用图标
     */
    public static void getMoreAppPic(final BFYRequestListener.getMoreAppPicResult resultListener) {
        HashMap<String, String> queryParams = new HashMap<>();
        // Fixed query values; the x-oss-process entry passes a resize instruction for the returned
        // images.
        queryParams.put("language", "cn");
        queryParams.put("system", "none");
        queryParams.put("x-oss-process", "image/resize,w_300");
        RxService.createApi(APIFunction.class)
                .getMoreAppPic(queryParams)
                .subscribeOn(Schedulers.io())   //IO线程加载数据
                .subscribe(new Observer<BaseEntity<ArrayList<MoreAppBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<ArrayList<MoreAppBean>> moreAppBean) {
                        ArrayList<String> moreAppPics = new ArrayList<>();
                        // A null data list counts as failure and gives an empty list. An empty but
                        // non-null list still counts as success, and BFYConfig keeps its previous
                        // pictures because only a non-empty list is stored.
                        if (moreAppBean.getData() != null) {
                            for (int i = 0; i < moreAppBean.getData().size(); i++) {
                                moreAppPics.add(moreAppBean.getData().get(i).getPicUrl());
                            }
                            if (moreAppPics.size()>0){
                                BFYConfig.setMoreAppPics(moreAppPics);
                            }
                           resultListener.onResult(true,moreAppPics);
                        }else {
                            resultListener.onResult(false,moreAppPics);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the listener on the main thread through a Handler, while
                        // onNext calls it on the io thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                resultListener.onResult(false,new ArrayList<>());
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * md5加密
     */
    public static String md5(String password) {
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(password)) return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(password.getBytes());
            StringBuilder sb = new StringBuilder();

            for (byte b : result) {
                //将 byte转换为16进制表示
                int number = b & 0xff;
                // Masking turns the signed byte into 0..255. A one-digit hex value is padded, so
                // 10 becomes "0a", and each byte gives two characters, 32 in total.
                String str = Integer.toHexString(number);
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }

    /**
     * 请求接口加密
     */
    public static String getSign(HashMap<String, Object> Params) {
        // Keys are sorted by their lowercase form but written with their original case as
        // key=value&. For {timeStamp=5, appId=a} the text before hashing is "appId=a&timeStamp=5".
        String staticticalSign = "";
        //key排序
        ArrayList<String> list = new ArrayList<String>();
        //拼接参数
        for (Map.Entry<String, Object> entry : Params.entrySet()) {
            list.add(entry.getKey().toLowerCase());
        }
        Collections.sort(list);
        for (String str : list) {
            for (Map.Entry<String, Object> entry : Params.entrySet()) {
                if (str.equals(entry.getKey().toLowerCase())) {
                    // A key is appended only if its lowercase name does not already appear in the
                    // text built so far; that text holds original-case keys, and the match is
                    // case-sensitive.
                    if (!staticticalSign.contains(str)) {
                        staticticalSign = staticticalSign + entry.getKey() + "=" + entry.getValue() + "&";
                    }
                }
            }
        }
        // Drops the trailing "&"; the result is then MD5-hashed to lowercase hex.
        staticticalSign = staticticalSign.substring(0, staticticalSign.length() - 1);
        staticticalSign = md5(staticticalSign);
        return staticticalSign;
    }


}
