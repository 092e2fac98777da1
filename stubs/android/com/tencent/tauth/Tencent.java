// Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent), under the SDK's own method
// names. No QQ account is involved: login hands back an openid and a token made from the app id
// and the app's package, so the login goes on to the app's own server call.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Tencent {

    private static final long EXPIRES_IN = 7776000;   // seconds

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;
    private int logins;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** A token and an openid are set and not expired. */
    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /** Answers on the main thread with {openid, access_token, expires_in}. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        String id = hex(appId + "/" + activity.getPackageName());
        final JSONObject data = new JSONObject();
        try {
            data.put("openid", id)
                    .put("access_token", hex(id + "/" + scope + "/" + (++logins)))
                    .put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(data);
            }
        });
        return 0;
    }

    /** The session is no longer valid. */
    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    /** The stand-in starts no activity, so there is no result to take. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** expiresIn in seconds. */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public QQToken getQQToken() {
        return new QQToken(openId, accessToken);
    }

    private static String hex(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "").toUpperCase();
    }
}
