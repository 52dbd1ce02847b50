/*
 * Builds Retrofit API proxies that parse with Gson and return RxJava 2 types.
 */
package com.raldator.zh.bafenyilib.request.http_config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients on the backend address that AppConstant holds at the time of the call.
 */
public class RxService {

    public static <T> T createApi(Class<T> api) {
        // A new Retrofit is built on every call, so a changed Service_DOMAIN reaches only APIs
        // created after the change.
        return new Retrofit.Builder()
                .baseUrl(AppConstant.Service_DOMAIN)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api);
    }
}
