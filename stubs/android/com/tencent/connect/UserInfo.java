// Stand-in for the QQ open SDK's user-info request (com.tencent.connect.UserInfo), under the SDK's own
// names. No QQ account is involved: the profile (nickname, avatar paths) is made from the token's openid.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers on the main thread with {ret, nickname, gender, figureurl_qq_1, figureurl_qq_2}. */
    public void getUserInfo(final IUiListener listener) {
        final JSONObject data = new JSONObject();
        if (token.openId != null && token.accessToken != null) {
            // relative paths: the app joins them to its own website host
            String avatar = "/img/qq_" + token.openId;
            try {
                data.put("ret", 0)
                        .put("nickname", "QQ用户" + token.openId.substring(0, 6))
                        .put("gender", "男")
                        .put("figureurl_qq_1", avatar + "_40.png")
                        .put("figureurl_qq_2", avatar + "_100.png");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data.length() == 0)
                    listener.onError(new UiError("no QQ session: openid or access token not set"));
                else
                    listener.onComplete(data);
            }
        });
    }
}
