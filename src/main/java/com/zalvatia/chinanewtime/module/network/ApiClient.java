/*
 * Sends API requests through HttpClient and hands a single ApiResponse to two optional callbacks,
 * listener first and then callback. It also loads images with Picasso. executeRequest may answer
 * first from CacheStore, then enqueues the HTTP call, reads and parses the body, caches it in
 * caching modes and reports success or failure. Image methods prefix relative paths with
 * websiteHost, percent-encode the address and pass it to Picasso. Downloads skip the network when
 * the target file already exists.
 */
package com.zalvatia.chinanewtime.module.network;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.config.UrlConfig;
import com.zalvatia.chinanewtime.third.http.DownloadCallback;
import com.zalvatia.chinanewtime.third.cache.CacheStore;
import com.zalvatia.chinanewtime.third.event.EventBus;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.util.DirUtils;
import com.zalvatia.chinanewtime.third.util.StringUtils;
import com.zalvatia.chinanewtime.util.MiscUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @fileName ApiClient
 * @description 接口调用api通道
 */


public class ApiClient {

    /**
     * 缓存策略
     */
    public enum CacheMode {
        /**
         * CT_Cache_No neither reads nor writes CacheStore; CT_Cache_BaseUrl keys the cache by the
         * URL alone; CT_Cache_Url_Params appends the Gson JSON of bodyParams, or of params when
         * there is no body, to the URL to form the key.
         */
        CT_Cache_No, // 无缓存
        CT_Cache_BaseUrl, // 缓存基础url
        CT_Cache_Url_Params // 缓存url参数
    }

    /**
     * 请求回调
     */
    public interface ResponseCallback {
        public void onResponse(ApiResponse response);
    }

    /**
     * Carries one request's inputs into executeRequest; sendRequest and sendRequestWithBody never
     * fill files, so requests made through this class reach HttpClient with files null.
     */
    public class RequestParams {
        String url;
        Map<String, Object> params = null;
        Map<String, Object> bodyParams;
        Map<String, File> files;
        ResponseCallback callback;
        CacheMode cacheMode = CacheMode.CT_Cache_No;
        ResponseCallback listener;
    }

    private List<Target> pendingRequests = new ArrayList<Target>();

    /**
     * Leaves bodyParams null, so HttpClient sends a GET with params as the query map, or a plain
     * GET when params is null.
     */
    private CallHolder sendRequest(String url, HashMap<String, Object> params, ResponseCallback listener, ResponseCallback callback, CacheMode cacheMode) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        requestParams.params = params;
        requestParams.callback = callback;
        requestParams.listener = listener;
        requestParams.cacheMode = cacheMode;
        return executeRequest(requestParams);
    }

    /**
     * Never uses the cache; the returned CallHolder wraps the enqueued call, or holds none when
     * url is empty.
     */
    public CallHolder request(String url, HashMap<String, Object> params, ResponseCallback listener, ResponseCallback callback) {
        return sendRequest(url, params, listener, callback, CacheMode.CT_Cache_No);
    }

    /**
     * When bodyParams is non-null, HttpClient posts it as JSON, and params is then neither sent
     * nor used in the cache key.
     */
    private CallHolder sendRequestWithBody(String url, Map<String, Object> params, Map<String, Object> bodyParams, ResponseCallback listener, ResponseCallback callback, CacheMode cacheMode) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        requestParams.params = params;
        requestParams.bodyParams = bodyParams;
        requestParams.callback = callback;
        requestParams.listener = listener;
        requestParams.cacheMode = cacheMode;

        return executeRequest(requestParams);
    }

    /**
     * Passes no query params, so a null bodyParams turns this into a plain GET of url.
     */
    public CallHolder requestWithBody(String url, Map<String, Object> bodyParams, ResponseCallback listener, ResponseCallback callback) {
        return sendRequestWithBody(url, null, bodyParams, listener, callback, CacheMode.CT_Cache_No);
    }

    /**
     * @param url      加载位图资源的url
     * @param sizeDp   调整加载位图大小i.e. 设置为-1以加载未调整大小的位图
     * @param callback callback.onResponse()会在加载完成时被调用
     */
    public void loadBitmap(String url, int sizeDp, final ApiClient.ResponseCallback callback) {
        if (sizeDp != -1) {
            url = buildResizedUrl(url, sizeDp);
        }
        // With an empty or null address nothing is loaded and callback is never called.
        if (!TextUtils.isEmpty(url)) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pendingRequests.remove(this);
                    // The response has a null url and no parsed body; the caller takes the Bitmap
                    // from getCachedObject.
                    final ApiResponse response = new ApiResponse(null);
                    response.setSuccess();
                    response.setCachedObject(bitmap);
                    // Both success and failure responses are posted to the main thread through
                    // EventBus.
                    EventBus.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    pendingRequests.remove(this);
                    final ApiResponse response = new ApiResponse(null);
                    response.setFailure();
                    EventBus.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

            };

            // must keep a strong reference to the target
            pendingRequests.add(target);

            Picasso.with(App.appContext)
                    .load(ApiClient.this.encodeUrl(url))
                    .into(target);
        }
    }

    public void loadBitmapUnsized(String url, final ApiClient.ResponseCallback callback) {
        loadBitmap(url, -1, callback);
    }

    public void showThumbnail(ImageView view, String url, int defImgId) {
        showImageSized(view, url, 120, defImgId);
    }

    public void showLargeImage(ImageView view, String url, int defImgId) {
        showImageSized(view, url, 200, defImgId);
    }

    public void showImageSized(ImageView view, String url, int sizeDp, int defImgId) {
        showImage(view, url, defImgId);
    }

    public String buildResizedUrl(String url, int sizeDp) {
        if (!TextUtils.isEmpty(url)) {
            String[] parts = url.split("\\.");
            String ext = "jpg";
            if (parts.length > 0)
                ext = parts[parts.length - 1];

            String newURL = url + "@1e_" + sizeDp + "w_" + sizeDp + "h_1c_0i_1o_90Q_1x." + ext;

            // 地址含img1或已带缩放参数时保持不变
            if (!url.contains("img1") && !url.contains("@1e_")) {
                url = newURL;
            }
        }
        return url;
    }

    public void showImage(ImageView view, String url, int defImgId) {
        displayImage(view, url, defImgId, -1f);
    }
    public void displayImage(final ImageView view, String url, final int defImgId, float radius) {
        // A non-empty address that StringUtils.isHttpUrl rejects is joined to websiteHost with no
        // separator added, so "/Upload/a.jpg" becomes websiteHost + "/Upload/a.jpg"; such paths
        // must begin with a slash.
        if (!TextUtils.isEmpty(url) && !StringUtils.isHttpUrl(url)) {
            url = UrlConfig.websiteHost + url;
        }

        if (view != null) {
            view.setTag(url);

            // A defImgId of -1 means no placeholder: the view is cleared with a null bitmap.
            // Otherwise the resource shows at once and also serves as Picasso's placeholder.
            if (defImgId != -1) {
                MiscUtils.showImageResource(view, defImgId);
            } else {
                MiscUtils.showImageBitmap(view, null);
            }

            // An empty address stops here, leaving the default image or the cleared view in place.
            if(TextUtils.isEmpty(url))return;

            final String encoded = ApiClient.this.encodeUrl(url);
            // The Picasso load is posted to the main thread, where into(ImageView) must run;
            // centerCrop with fit sizes the image to the view's bounds.
            EventBus.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(defImgId == -1) {
                            Picasso.with(App.getAppContext())
                                    .load(encoded)
                                    .centerCrop()
                                    .fit()
                                    .into(view);
                        } else {
                            Picasso.with(App.getAppContext())
                                    .load(encoded)
                                    .centerCrop()
                                    .fit()
                                    .placeholder(defImgId)
                                    .into(view);
                        }
                    }catch (Exception e){
                    }
                }
            });
        }
    }

    public void displayFileImage(ImageView view, String url) {
        if(!StringUtils.isHttpUrl(url)){
            url = "file://" + url;
        }

        Picasso.with(App.getAppContext())
                .load(url)
                .centerCrop()
                .fit()
                .placeholder(R.drawable.default_pic)
                .into(view);
    }

    /**
     * 编码图片地址，处理超链接
     */
    public String encodeUrl(String url){
        return Uri.encode(url, "-![.:/,%?&=]");
    }

    /**
     * 执行网络请求
     */
    private CallHolder executeRequest(RequestParams requestParams) {
        String url = requestParams.url;
        Map params = requestParams.params;
        Map bodyParams = requestParams.bodyParams;
        Map<String, File> files = requestParams.files;
        ResponseCallback callback = requestParams.callback;
        CacheMode cacheMode = requestParams.cacheMode;
        ResponseCallback listener = requestParams.listener;
        String basesUrl = url;

        if (CacheMode.CT_Cache_Url_Params == cacheMode) {
            if (bodyParams != null)
                url += new Gson().toJson(bodyParams);
            else if (params != null)
                url += new Gson().toJson(params);
        }

        // The empty check uses basesUrl; an empty address returns a holder with no call, and
        // neither callback runs.
        if (TextUtils.isEmpty(basesUrl)) {
            return new CallHolder();
        }

        LogUtil.log(basesUrl + "_url: " + basesUrl);

        // One ApiResponse object serves both the cached answer and the network answer, so a caller
        // that keeps it from the cache delivery later sees its fields overwritten.
        final ApiResponse response = new ApiResponse(basesUrl);
        // On a cache hit, both callbacks run at once, synchronously, with fromCache true. The
        // network request below is still sent, so each callback runs a second time with fresh data
        // or a failure.
        if (CacheMode.CT_Cache_No != cacheMode) {
            String cacheString = CacheStore.getString(url);
            if (cacheString != null) {
                LogUtil.log("response cache，request url：" + basesUrl + "\ncache String：" + cacheString);

                response.setSuccess();
                response.setFromCache(true);
                response.parse(cacheString);

                if (listener != null)
                    listener.onResponse(response);
                if (callback != null)
                    callback.onResponse(response);
            }
        }

        // 执行接口请求
        final Call<ResponseBody> call = HttpClient.getInstance().request(basesUrl, params, bodyParams, files);
        final String key = url;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> httpResponse) {
                StringBuilder builder = new StringBuilder();
                BufferedReader reader;
                try{
                    // Retrofit gives a null body for non-2xx responses; the resulting exception
                    // lands in the catch below and is reported as a failure.
                    reader = new BufferedReader(new InputStreamReader(httpResponse.body().byteStream()));
                    // A read that breaks off goes to the failure below; the reader is closed either way.
                    try {
                        String line;
                        while((line = reader.readLine()) != null){
                            // readLine drops line breaks, so a multi-line body is joined into one
                            // line before it is parsed and cached.
                            builder.append(line);
                        }
                    } finally {
                        reader.close();
                    }
                } catch (Exception e) {
                    // 输出失败日志
                    LogUtil.log("response fail，request url：" + basesUrl + "\nThrowable：" + LogUtil.describe(e));

                    response.setFailure();
                    response.setFromCache(false);

                    if (listener != null)
                        listener.onResponse(response);
                    if (callback != null)
                        callback.onResponse(response);
                    return;
                }

                String responseString = builder.toString();

                // 输出成功日志
                LogUtil.log("response OK，request url：" + basesUrl + "\nresponse：" + responseString);

                // 返回调用
                response.setSuccess();
                response.setFromCache(false);
                response.parse(responseString);

                if (CacheMode.CT_Cache_No != cacheMode) {
                    CacheStore.putString(key, responseString);
                }

                if (listener != null) {
                    listener.onResponse(response);
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // 输出失败日志
                LogUtil.log("response fail，request url：" + basesUrl + "\nThrowable：" + LogUtil.describe(t));

                // Connection errors and cancellations end here with a failure response that still
                // holds any fields parsed from an earlier cache hit.
                response.setFailure();
                response.setFromCache(false);

                if (listener != null)
                    listener.onResponse(response);
                if (callback != null)
                    callback.onResponse(response);
            }
        });

        return new CallHolder(call);
    }

    /**
     * 下载pdf
     */
    public void downloadPdf(String url, DownloadCallback callback){
        // Only non-empty http addresses are downloaded; otherwise callback is not called. The file
        // name is the last path segment with a pdf_ prefix, so ".../docs/a.pdf" is saved as
        // pdf_a.pdf in the DT_SD_EXT_APP_PDF directory.
        if(!TextUtils.isEmpty(url) && StringUtils.isHttpUrl(url)){
            String[] dataSplit = url.split("/");
            downloadFile(url, DirUtils.getDir(DirUtils.DirType.DT_SD_EXT_APP_PDF) + "pdf_" + dataSplit[dataSplit.length - 1], callback);
        }
    }

    /**
     * 下载文件
     */
    public void downloadFile(String url, final String path, final DownloadCallback callback){
        // An existing file at path is reported as complete at once, with no request and no check
        // of its content.
        if(StringUtils.fileExists(path)){
            if(callback != null){
                callback.onDownloadComplete(url, path);
            }
        }else{
            HttpClient.getInstance().download(url, path, callback);
        }
    }
}
