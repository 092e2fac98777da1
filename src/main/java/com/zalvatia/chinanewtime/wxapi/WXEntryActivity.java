/*
 * Receives WeChat SDK callbacks and runs the login flow: a granted auth code is saved and traded
 * for an access token, then for user info, through two chained requests whose answers both arrive
 * in onResponse. Each outcome is passed to the ThirdLoginCallback with login type 2, and the
 * activity finishes on each path.
 */
package com.zalvatia.chinanewtime.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.zalvatia.chinanewtime.module.config.UrlConfig;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.auth.ThirdInfo;
import com.zalvatia.chinanewtime.third.auth.ThirdLoginCallback;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity  extends FragmentActivity implements DialogInterface.OnKeyListener, 
		ApiClient.ResponseCallback, IWXAPIEventHandler {
    
    private IWXAPI api;
    private ThirdLoginCallback authHandler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no WeChat API available there is nothing to handle, so the activity closes at once.
        api = Modules.getAuthModule().getWxApi();
        
        if(api == null) {
            finish();
            return;
        }
        
        authHandler = Modules.getAuthModule().getCallback();
        // Dispatches the intent to onReq or onResp, with this activity as the handler.
        api.handleIntent(getIntent(), this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key presses unconsumed.
        return false;
    }
    
    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not processed; the activity just closes.
        finish();
    }
    
    @Override
    public void onResp(BaseResp resp) {
        if(resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp)resp;
            
            // When no callback is set or checkArgs fails, nothing is reported and the activity
            // only finishes.
            if(authHandler != null && resp.checkArgs()) {
                switch(authResp.errCode) {
                
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    authHandler.onError(2, "User denied");
                    break;
                    
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    authHandler.onCancel(2);
                    break;
                    
                case BaseResp.ErrCode.ERR_OK:
                    Log.d("ThirdLogin", "---- accessToken received");
                    // The code is stored under "wechat_code" before the token request is sent.
                    Modules.getSettings().setString("wechat_code", authResp.code);
                    // This activity is the callback, so the token response comes back in
                    // onResponse.
                    Modules.getUserApi().getWeChatAccessToken(authResp.code, this);
                    break;
                    
                default:
                    authHandler.onError(2, new Exception(authResp.errStr));
                    break;
                }
            }
        } else if(resp instanceof SendMessageToWX.Resp) {
            
        }
        
        // Every response type ends here, ERR_OK included, without waiting for the token request
        // started above.
        finish();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back on a dialog this listens to closes the activity; returning false still lets the
        // dialog handle the key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        
        return false;
    }
    
    /**
     * Without a callback the error is dropped.
     */
    private void reportError(Exception e) {
        if(authHandler != null) {
            authHandler.onError(2, e);
        }
    }

	@Override
	public void onResponse(ApiResponse response) {
		String body = response.getBody();
		
        // The response URL picks the stage: a token response starts the user info request, and
        // both URL checks run one after the other.
        if(UrlConfig.wxAccessTokenUrl.equals(response.getUrl())) {
            try {
                JSONObject json = new JSONObject(body);
                
                // A present errcode marks failure whatever other fields the body holds.
                if(json.has("errcode")) {
                    String err = json.optString("errcode");
                    String msg = json.optString("errmsg");
                    reportError(new Exception("get access token error; error code = " + err + "; error msg = " + msg));
                    finish();
                } else {
                    // A missing access_token or openid throws JSONException. The catch then
                    // tells the callback and finishes.
                    String accessToken = json.getString("access_token");
                    String openId = json.getString("openid");
                    // The same activity receives the user info response, which the next block
                    // handles.
                    Modules.getUserApi().getWeChatUserInfo(openId, accessToken, this);
                }
            } catch(JSONException e) {
                e.printStackTrace();
                reportError(new Exception("get access token error; return data: " + body));
                finish();
            }
        }
        
        if(UrlConfig.wxUserInfoUrl.equals(response.getUrl())) {
            try {
                JSONObject json = new JSONObject(body);
                
                if(json.has("errcode")) {
                    String err = json.optString("errcode");
                    String msg = json.optString("errmsg");
                    reportError(new Exception("get user info error; error code = " + err + "; error msg = " + msg));
                } else {
                    // A null result from fromWeChat is reported as an error instead of a success.
                    ThirdInfo info = ThirdInfo.fromWeChat(json);
                    if(info == null) {
                        reportError(new Exception("get user info error"));
                    } else {
                        if(authHandler != null) {
                            info.setLoginType(2);
                            authHandler.onSuccess(2, info);
                        }
                    }
                    // setThirdInfo runs even when info is null.
                    Modules.getUserApi().setThirdInfo(info);
                }
            } catch(JSONException e) {
                reportError(new Exception("get access token error; return data: " + response));
            }
            
            // The user info stage always finishes the activity, whether it succeeded or failed.
            finish();
        }
	}
}
