/*
 * Declares the Retrofit endpoints HttpClient calls. Each takes its address through @Url, with
 * relative addresses resolved against serverHost, and offers a plain GET, a GET with a query map,
 * a JSON POST or a multipart POST.
 */
package com.zalvatia.chinanewtime.module.network;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * @fileName ApiService
 * @description 网络请求接口定义
 */

interface ApiService {

    @GET
    Call<ResponseBody> getRequest(@Url String url);

    /**
     * These fixed headers apply only to postJson.
     */
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json; charset=UTF-8;"
    })
    @POST
    Call<ResponseBody> postJson(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postForm(@Url String url, @Body MultipartBody body);

    @GET
    Call<ResponseBody> getWithQuery(@Url String url, @QueryMap Map<String, Object> map);

}
