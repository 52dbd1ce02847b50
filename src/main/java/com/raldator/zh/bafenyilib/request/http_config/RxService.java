package com.raldator.zh.bafenyilib.request.http_config;

import com.google.gson.reflect.TypeToken;

import g.a.l_2;
import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients on the backend address that AppConstant holds at the time of the call.
 */
public class RxService {

    private static final CallAdapter.Factory OBSERVABLE_ADAPTER = RxJava2CallAdapterFactory.create();

    /**
     * Makes APIFunction's l_2 results from RxJava's Observable.
     */
    private static final CallAdapter.Factory L_ADAPTER = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != l_2.class) {
                return null;
            }
            Type observableType = TypeToken.getParameterized(Observable.class, getParameterUpperBound(0, (ParameterizedType) returnType)).getType();
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Observable<Object>> observable = (CallAdapter<Object, Observable<Object>>) OBSERVABLE_ADAPTER.get(observableType, annotations, retrofit);
            return new CallAdapter<Object, l_2<Object>>() {
                @Override
                public Type responseType() {
                    return observable.responseType();
                }

                @Override
                public l_2<Object> adapt(Call<Object> call) {
                    return new l_2<>(observable.adapt(call));
                }
            };
        }
    };

    public static <T> T createApi(Class<T> api) {
        return new Retrofit.Builder()
                .baseUrl(AppConstant.Service_DOMAIN)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(L_ADAPTER)
                .build()
                .create(api);
    }
}
