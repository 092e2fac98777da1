/*
 * Holds the server, website and WeChat OAuth addresses as static strings; when the
 * chinanewtime.server system property is set, every address is built from its value instead.
 */
package com.zalvatia.chinanewtime.module.config;

/**
 * @fileName UrlConfig.java
 * @description 网络路径
 */

public class UrlConfig {

    // 设置 -Dchinanewtime.server=http://127.0.0.1:PORT 时，所有地址指向本机的接口替身（stubs/server）
    private static final String standIn = System.getProperty("chinanewtime.server");

    /**
     * serverHost ends with a slash, so the paths below append without one; websiteHost does not,
     * so its paths begin with one.
     */
    public static String serverHost = standIn != null ? standIn + "/" : "http://203.0.113.55:8081/";
    public static String websiteHost = standIn != null ? standIn : "http://www.magazine-portal.example";

    /**
     * Built once when the class loads, so later assignments to serverHost do not reach these URLs.
     */
    public static String serviceUrl = serverHost + "AppServiceWeb/xsd/service";
    public static String aboutUrl   = serverHost + "AppServiceWeb/xsd/yxAppAbout";
    public static String protocolUrl   = serverHost + "AppServiceWeb/xsd/yxProtrocol";
    public static String disclaimerUrl   = serverHost + "AppServiceWeb/xsd/disclaimer";


    // 上传路径
    public static String uploadUrl  = websiteHost + "/Upload/xsdApp";

    // 微信访问路径
    public static String wxAccessTokenUrl = standIn != null ? standIn + "/sns/oauth2/access_token" : "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static String wxUserInfoUrl    = standIn != null ? standIn + "/sns/userinfo" : "https://api.weixin.qq.com/sns/userinfo";


    // 最近一次第三方登录的方式：1 QQ，2 微信
    public static int thirdLoginType = 0;

}
