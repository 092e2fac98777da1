/*
 * Lazily created singleton that turns a request description into a Retrofit call and starts file
 * downloads. init must run before request or download, because it builds service from
 * HttpServiceFactory with serverHost as the base URL, and service stays null until then. request
 * returns the call unstarted; ApiClient enqueues it.
 */
package com.zalvatia.chinanewtime.module.network;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import android.content.Context;

import java.io.File;
import java.util.Map;

import retrofit2.Call;

import com.zalvatia.chinanewtime.module.config.UrlConfig;
import com.zalvatia.chinanewtime.third.http.DownloadCallback;
import com.zalvatia.chinanewtime.third.http.FileDownloadCallback;
import com.zalvatia.chinanewtime.third.http.HttpServiceFactory;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.util.JsonUtils;

/**
 * @fileName HttpClient
 * @description 网络请求，上传/下载文件，图片
 */
public class HttpClient {

    // 构造器
    private HttpClient() {}

    // 接口
    private ApiService service;

    // synchronized单例模式
    private static volatile HttpClient instance = null;

    // 单例模式 java实现
    public static HttpClient getInstance() {
        // Double-checked locking: the volatile field lets other threads see a fully built
        // instance, and the lock lets only one thread construct it.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        // 初始化retrofit
        HttpServiceFactory.init(context);
        service = HttpServiceFactory.create(UrlConfig.serverHost, ApiService.class);
    }

    public Call<ResponseBody> request(String url, Map<String, Object> params,
        Map<String, Object> bodyParams, Map<String, File> files) {

        Call<ResponseBody> call;
        // Branches are checked in the order files, bodyParams, params, and an empty files map
        // counts as none. Each file becomes a part named by its key, with the file name and the
        // image/jpeg type, and bodyParams is added as one more unnamed JSON part.
        if (files != null && files.size() > 0) {
            // 上传图片，请求类型post
            LogUtil.log("---request--->文件上传post请求：" + url);
            MultipartBody.Builder multiBuild = new MultipartBody.Builder();

            for (Map.Entry<String, File> entry : files.entrySet()) {
                multiBuild.addFormDataPart(entry.getKey(), entry.getValue().getName(), RequestBody.create(MediaType.parse("image/jpeg"), entry.getValue()));
            }

            if (bodyParams != null) {
                multiBuild.addPart(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJSONObject(bodyParams).toString()));
            }

            multiBuild.setType(MultipartBody.FORM);
            MultipartBody multiValue = multiBuild.build();
            call = service.postForm(url, multiValue);
        } else if (bodyParams != null) {
            // 输入格式为json，请求类型post
            LogUtil.log("---request--->带参数的post请求：" + url + "post=" + bodyParams.get("action"));

            // Without files, bodyParams is sent as a JSON body and params is ignored.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJSONObject(bodyParams).toString());
            call = service.postJson(url, body);
        } else if (params != null) {
            // 请求类型get
            LogUtil.log("---request--->带参数的get请求：" + url);
            // When only params is present, it is sent as a GET query string built from the map.
            call = service.getWithQuery(url, params);
        } else {
            // 请求类型get
            LogUtil.log("---request--->无参数的get请求：" + url);

            call = service.getRequest(url);
        }

        return call;
    }

    public void download(final String url, final String path, final DownloadCallback callback) {
        // Downloads use a plain GET, and the response is handled by a FileDownloadCallback built
        // with url, path and callback.
        Call<ResponseBody> call = service.getRequest(url);
        call.enqueue(new FileDownloadCallback(url, path, callback));
    }
}
