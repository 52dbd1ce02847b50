/*
 * Retrofit interface declaring the statistics server endpoints, with relative paths resolved
 * against the Retrofit base URL; each call returns an RxJava Observable that sends the request
 * when it is subscribed. Query and field maps become the request parameters as given.
 */
package com.raldator.zh.bafenyilib.request;

import com.raldator.zh.bafenyilib.request.Bean.BaseEntity;
import com.raldator.zh.bafenyilib.request.Bean.MoreAppBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface APIFunction {

    /**
     * 获取时间戳
     */
    @GET("rest/comm/v1/timestamp")
    Observable<HashMap<String, String>> getTimeStampApi();

    /**
     * 数据上报
     */
    @FormUrlEncoded
    @POST("rest/count/v1/report")
    Observable<HashMap<String,String>> reportDataInfo(@FieldMap Map<String,Object> Params);

    /**
     * Sends its map as URL query parameters on a GET request.
     */
    @GET("rest/audit/v1/report")
    Observable<HashMap<String,String>> auditReport(@QueryMap Map<String,String> params);

    /**
     * 获取 Params
     */
    @GET("rest/comm/v1/param")
    Observable<HashMap<String,Object>> getParams(@QueryMap Map<String,String> Params);

    /***
     * 获取更多应用轮播图
     */
    @GET("rest/comm/v1/moreapp-banner")
    Observable<BaseEntity<ArrayList<MoreAppBean>>> getMoreAppPic(@QueryMap Map<String,String> params);
}
