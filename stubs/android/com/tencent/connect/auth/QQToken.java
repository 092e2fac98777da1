// Stand-in for the QQ open SDK's session token (what Tencent.getQQToken() hands to com.tencent.connect.UserInfo).
package com.tencent.connect.auth;

public class QQToken {
    public final String openId;
    public final String accessToken;

    public QQToken(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }
}
