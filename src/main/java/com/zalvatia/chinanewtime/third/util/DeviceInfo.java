/*
 * Builds a one-line description of the device from its brand, model and Android release. It also
 * reports whether an active network is connected, using the application context held in
 * App.appContext.
 */
package com.zalvatia.chinanewtime.third.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.zalvatia.chinanewtime.module.app.App;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * 设备描述：品牌、型号、系统版本
     */
    public static String getInfo() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both give null here, and
        // both end as false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
