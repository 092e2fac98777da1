package com.zalvatia.chinanewtime.module.network;

import a.aa;
import a.ac;
import a.u;
import a.v;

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

    public Call<ac> request(String url, Map<String, Object> params,
        Map<String, Object> bodyParams, Map<String, File> files) {

        Call<ac> call;
        if (files != null && files.size() > 0) {
            // 上传图片，请求类型post
            LogUtil.log("---request--->文件上传post请求：" + url);
            v.a_2 multiBuild = new v.a_2();

            for (Map.Entry<String, File> entry : files.entrySet()) {
                multiBuild.a(entry.getKey(), entry.getValue().getName(), aa.create(u.a("image/jpeg"), entry.getValue()));
            }

            if (bodyParams != null) {
                multiBuild.a(aa.create(u.a("application/json; charset=utf-8"), JsonUtils.toJSONObject(bodyParams).toString()));
            }

            multiBuild.a(v.e);
            v multiValue = multiBuild.a();
            call = service.postForm(url, multiValue);
        } else if (bodyParams != null) {
            // 输入格式为json，请求类型post
            LogUtil.log("---request--->带参数的post请求：" + url + "post=" + bodyParams.get("action"));

            aa body = aa.create(u.a("application/json; charset=utf-8"), JsonUtils.toJSONObject(bodyParams).toString());
            call = service.postJson(url, body);
        } else if (params != null) {
            // 请求类型get
            LogUtil.log("---request--->带参数的get请求：" + url);
            call = service.getWithQuery(url, params);
        } else {
            // 请求类型get
            LogUtil.log("---request--->无参数的get请求：" + url);

            call = service.getRequest(url);
        }

        return call;
    }

    public void download(final String url, final String path, final DownloadCallback callback) {
        Call<ac> call = service.getRequest(url);
        call.enqueue(new FileDownloadCallback(url, path, callback));
    }
}
