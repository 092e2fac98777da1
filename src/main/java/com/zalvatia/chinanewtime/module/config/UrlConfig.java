package com.zalvatia.chinanewtime.module.config;

/**
 * @fileName UrlConfig.java
 * @description 网络路径
 */

public class UrlConfig {

    public static String serverHost = "http://203.0.113.55:8081/";
    public static String websiteHost = "http://www.magazine-portal.example";

    public static String serviceUrl = serverHost + "AppServiceWeb/xsd/service";
    public static String aboutUrl   = serverHost + "AppServiceWeb/xsd/yxAppAbout";
    public static String protocolUrl   = serverHost + "AppServiceWeb/xsd/yxProtrocol";
    public static String disclaimerUrl   = serverHost + "AppServiceWeb/xsd/disclaimer";


    // 上传路径
    public static String uploadUrl  = websiteHost + "/Upload/xsdApp";

    // 微信访问路径
    public static String wxAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static String wxUserInfoUrl    = "https://api.weixin.qq.com/sns/userinfo";


    public static int retryCount = 0;

}
