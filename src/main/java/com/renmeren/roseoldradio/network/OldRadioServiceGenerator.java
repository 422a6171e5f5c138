/*
 * Creates Retrofit service proxies that convert JSON with Gson and return RxJava2 types. The base
 * URL comes from a system property with a fixed fallback, and it is read once when the class
 * loads. The first createService call builds one shared OkHttp builder with 20-second timeouts.
 * Every call then builds a new client and a new Retrofit instance from that shared builder.
 */
package com.renmeren.roseoldradio.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class OldRadioServiceGenerator {
    private static Retrofit.Builder jsonbuild =
            new Retrofit.Builder()
                    .baseUrl(System.getProperty("oldradio.api.url", "https://api.service.example:18081/v2/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    public static OkHttpClient.Builder httpClient;
    public static Interceptor mLogInterceptor;
    public Context mContext;

    public OldRadioServiceGenerator(Context context) {
        mContext = context;
    }

    public static <S> S createService(Class<S> serviceClass){
        if(httpClient == null){
            httpClient = new OkHttpClient.Builder();
            httpClient.readTimeout(20L, TimeUnit.SECONDS);
            httpClient.connectTimeout(20L, TimeUnit.SECONDS);
            httpClient.writeTimeout(20L, TimeUnit.SECONDS);
        }
        Retrofit retrofit = jsonbuild.client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }
}
