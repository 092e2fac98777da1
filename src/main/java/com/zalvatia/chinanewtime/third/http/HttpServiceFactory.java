/*
 * Keeps one shared OkHttpClient with fixed timeouts and builds Retrofit services on it whose
 * callbacks are posted to App.mainHandler; init must run before create, which hands that client to
 * each new Retrofit.
 */
package com.zalvatia.chinanewtime.third.http;

import android.content.Context;

import com.zalvatia.chinanewtime.module.app.App;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 创建retrofit接口：一个OkHttpClient，回调在主线程执行
 */
public class HttpServiceFactory {

    private static OkHttpClient client;

    public static void init(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static <T> T create(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit delivers Callback methods through this executor, so onResponse
                        // and onFailure run on the main thread.
                        App.mainHandler.post(command);
                    }
                })
                .build()
                .create(service);
    }
}
