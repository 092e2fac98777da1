/*
 * Starts a QQ or WeChat login and reports QQ results to a ThirdLoginCallback. init must run before
 * login, because it creates the Tencent and WeChat API objects that loginQq, loginWeChat and
 * logoutQq use. For QQ, the activity result must be passed in through onActivityResult. The auth
 * listener then stores the token, fetches the user profile with a second listener, builds a
 * ThirdInfo and calls back, calling logoutQq after each response while a callback is set. For
 * WeChat this class only sends the auth request and handles no reply; getWxApi and getCallback
 * expose the API and the callback.
 */
package com.zalvatia.chinanewtime.third.auth;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.LoadingDialog;
import com.zalvatia.chinanewtime.module.config.UrlConfig;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.subscription.Releasable;
import com.zalvatia.chinanewtime.util.DelayedRunner;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ThirdLoginManager extends ApiClient implements Releasable
{

    private Tencent tencent;
    private String openId;

    private IWXAPI wxApi;

    private ThirdLoginCallback callback;
    private FragmentActivity activity;

    public ThirdLoginManager()
    {
        super();
        // The app context is cast to FragmentActivity, so App.getAppContext must return an
        // activity here, or the constructor throws ClassCastException.
        activity = (FragmentActivity) App.getAppContext();
    }

    @Override
    public void init()
    {
        initQq();
        initWxApi();
    }

    public void release()
    {
        // Clearing callback first turns any later QQ listener response into a no-op, because every
        // listener method checks it for null.
        callback = null;
        logoutQq();
    }

    public void login(int type)
    {
        // Type 1 is QQ and type 2 is WeChat; any other value does nothing.
        switch (type) {
        case 1:
            loginQq();
            break;
        case 2:
            loginWeChat();
            break;
        }
    }

    public void setCallback(ThirdLoginCallback callback)
    {
        this.callback = callback;
    }

    public ThirdLoginCallback getCallback()
    {
        return callback;
    }

    public IWXAPI getWxApi()
    {
        return wxApi;
    }

    private void initWxApi()
    {
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
    }

    private void loginWeChat()
    {
        // Recording the pending type lets onActivityResult forward results only for QQ logins.
        UrlConfig.thirdLoginType = 2;
        // Without the WeChat app installed, no request is sent; the loading dialog closes and a
        // toast is shown instead.
        if (!wxApi.isWXAppInstalled()) {
            LoadingDialog.dismiss();
            Toast.makeText(activity, "您还没有安装微信！", Toast.LENGTH_SHORT).show();
        } else {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_state";

            wxApi.sendReq(req);
        }
    }

    private void initQq()
    {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
    }

    private void loginQq()
    {
        UrlConfig.thirdLoginType = 1;
        // The activity is fetched again from App.getAppContext on each QQ login; tencent.login and
        // logoutQq both use this field.
        activity = (FragmentActivity) App.getAppContext();
        DelayedRunner.runDelayed(new DelayedRunner.Task() {
            @Override
            public void execute() {
                // The login runs 300 ms later and only when no valid session exists; with a valid
                // session nothing happens and no callback fires.
                if (!tencent.isSessionValid()) {
                    tencent.login(activity, "all", new QqAuthListener(1));
                }
            }
        }, 300);
    }

    public void logoutQq()
    {
        tencent.logout(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // only a QQ login hands its result on to the QQ SDK
        if (UrlConfig.thirdLoginType == 1)
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    class QqAuthListener implements IUiListener {

        /**
         * 1 marks the OAuth step and 2 marks the user-info fetch; onComplete branches on this
         * value.
         */
        private int type;

        public QqAuthListener(int type) {
            this.type = type;
        }

        @Override
        public void onCancel()
        {
            if (callback != null) {
                logoutQq();
                callback.onCancel(1);
            }
        }

        @Override
        public void onComplete(Object o) {
            if (callback != null) {
                if (o == null) {
                    if (type == 1)
                        callback.onError(1, "QQ oauth return null");
                    else
                        callback.onError(1, "QQ fetch user info return null");
                } else if (o instanceof JSONObject) {
                    JSONObject data = (JSONObject) o;
                    if (type == 1) {
                        String accessToken = data.optString("access_token");
                        String expiresIn = data.optString("expires_in");
                        // The openid is stored on the manager so that the type-2 listener, which
                        // reads the user info, can attach it to ThirdInfo through setOpenId.
                        openId = data.optString("openid");

                        // If any of the three values is empty, no user-info request is made and no
                        // callback fires.
                        if (!TextUtils.isEmpty(accessToken)
                                && !TextUtils.isEmpty(expiresIn)
                                && !TextUtils.isEmpty(openId)) {
                            tencent.setAccessToken(accessToken, expiresIn);
                            tencent.setOpenId(openId);

                            UserInfo info = new UserInfo(activity.getApplicationContext(), tencent.getQQToken());
                            // A second listener of type 2 handles the profile response and gives
                            // the final onSuccess or onError.
                            info.getUserInfo(new QqAuthListener(2));
                        }
                    } else {
                        ThirdInfo info = ThirdInfo.fromQq(data);
                        if (info == null) {
                            callback.onError(1, "fetch user info fail");
                        } else {
                            info.setOpenId(openId);
                            info.setLoginType(1);
                            callback.onSuccess(1, info);
                        }
                        Modules.getUserApi().setThirdInfo(info);
                    }
                } else if (type == 1) {
                    callback.onError(1, "QQ oauth return data cannot be cast to JSONObject");
                } else {
                    callback.onError(1, "QQ fetch user info return data cannot be cast to JSONObject");
                }
                logoutQq();
            }
        }

        @Override
        public void onError(UiError error) {
            Log.e("xxxxxxx=error=", "" + error);
            if (callback != null) {
                logoutQq();
                callback.onError(1, new Exception(error.errorMessage));
            }
        }
    }
}
