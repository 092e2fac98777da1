package com.zalvatia.chinanewtime.module.network;

import a.aa;
import a.ac;
import a.v;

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
    Call<ac> getRequest(@Url String url);

    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json; charset=UTF-8;"
    })
    @POST
    Call<ac> postJson(@Url String url, @Body aa body);

    @POST
    Call<ac> postForm(@Url String url, @Body v body);

    @GET
    Call<ac> getWithQuery(@Url String url, @QueryMap Map<String, Object> map);

}
