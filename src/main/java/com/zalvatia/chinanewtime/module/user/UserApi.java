/*
 * Builds request parameter maps for user, article, magazine, comment, advertising and password
 * calls, and hands each one to ApiClient. Service calls go through sendPost or sendRequest to
 * UrlConfig.serviceUrl; update info and the WeChat calls use their own URLs. Each service request
 * names its endpoint with an "action" entry from ApiAction, and password fields pass through
 * EncryptUtil.encrypt before being put in the map. The toggle methods wrap the caller's callback
 * so the caller gets the response first, then an EventBus event and a toast follow on success. The
 * current profile is cached in userInfo and mirrored as JSON under the "myInfo" setting:
 * getUserInfo reads it lazily, setUserInfo writes it, and clearUserInfo clears it.
 */
package com.zalvatia.chinanewtime.module.user;

import android.text.TextUtils;

import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.config.UrlConfig;
import com.zalvatia.chinanewtime.module.network.ApiAction;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.auth.ThirdInfo;
import com.zalvatia.chinanewtime.third.event.EventBus;
import com.zalvatia.chinanewtime.third.event.EventType;
import com.zalvatia.chinanewtime.third.subscription.Releasable;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.ui.info.model.UserInfo;
import com.zalvatia.chinanewtime.util.EncryptUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class UserApi extends ApiClient implements Releasable {

    /**
     * Static, so a value set through any UserApi instance replaces it for every instance.
     */
    private static ThirdInfo thirdInfo;

    public void setThirdInfo(ThirdInfo thirdInfo) {
        UserApi.thirdInfo = thirdInfo;
    }

    /**
     * Cached profile; null means not yet loaded, so the next getUserInfo reads it from settings.
     */
    private UserInfo userInfo = null;

    /**
     * Only 1 counts as favorited; 0, 2 or a negative value all give false, and that choice picks
     * the branch in both toggle methods.
     */
    public boolean isFavorited(int faved) {
        return faved == 1;
    }

    /**
     * Every field is put into the map even when null, and passWord is encrypted without a null
     * check, unlike login, which leaves null values out.
     */
    public void register(String userName, String nickname, String email, String wexin, String mobile, String passWord,
            String qq, int sex, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getUserReg.getActionType());
        params.put("userName", userName);
        params.put("nickname", nickname);
        params.put("email", email);
        params.put("wexin", wexin);
        params.put("mobile", mobile);
        params.put("passWord", EncryptUtil.encrypt(passWord));
        params.put("qq", qq);
        params.put("sex", sex);
        sendPost(params, null, responseCallback);
    }

    /**
     * A null argument leaves its key out of the request, so a social login sends no passWord and a
     * name login sends no openId, unionId or headUrl. The type is always sent: the wrappers below
     * pass 0 for name and password, 1 for QQ and 2 for WeChat.
     */
    public void login(String userName, String passWord, String openId, String unionId, String headUrl, int type,
            ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getUserLogin.getActionType());
        if (userName != null) {
            params.put("userName", userName);
        }
        if (passWord != null) {
            params.put("passWord", EncryptUtil.encrypt(passWord));
        }
        if (openId != null) {
            params.put("openId", openId);
        }
        if (unionId != null) {
            params.put("unionId", unionId);
        }
        if (headUrl != null) {
            params.put("headUrl", headUrl);
        }
        params.put("type", type);
        sendPost(params, null, responseCallback);
    }

    public void loginByUserName(String userName, String passWord, ResponseCallback responseCallback) {
        // The three social fields are null here, so only action, userName, the encrypted passWord
        // and type 0 reach the server.
        login(userName, passWord, null, null, null, 0, responseCallback);
    }

    public void loginByQq(String userName, String openId, String unionId, String headUrl,
            ResponseCallback responseCallback) {
        login(userName, null, openId, unionId, headUrl, 1, responseCallback);
    }

    public void loginByWeChat(String userName, String openId, String unionId, String headUrl,
            ResponseCallback responseCallback) {
        login(userName, null, openId, unionId, headUrl, 2, responseCallback);
    }

    public void searchUserFavorites(long userId, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.searchUserFavs.getActionType());
        // The user id comes from the caller, not from App.userId, so this can query any id passed
        // in.
        params.put("userId", userId);
        sendPost(params, null, responseCallback);
    }

    public void getTabDetails(ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getTabDetails.getActionType());
        sendPost(params, null, responseCallback);
    }

    public void getSplashAds(ResponseCallback responseCallback) {
        getAdvConfig(9, responseCallback);
    }

    public void getHomeBannerAds(ResponseCallback responseCallback) {
        getAdvConfig(0, responseCallback);
    }

    public void getMagazineBannerAds(ResponseCallback responseCallback) {
        getAdvConfig(8, responseCallback);
    }

    /**
     * Goes through sendRequest. For example, getSplashAds passes 9, which is above zero, so the
     * map holds action plus type 9.
     */
    public void getAdvConfig(int type, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getAdvConfig.getActionType());
        // Zero or negative types send no "type" key at all, so getHomeBannerAds requests the
        // config without a type.
        if (type > 0) {
            params.put("type", type);
        }
        sendRequest(params, null, responseCallback);
    }

    public void getReviewPeriodicalsList(int pageIndex, long userId, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getReviewPeriodicalsList.getActionType());
        params.put("pageIndex", pageIndex);
        // Page size is fixed at 20 here, while getTabArticleList uses 10, so the same pageIndex
        // covers different item ranges in the two lists.
        params.put("pageSize", 20);
        params.put("userId", userId);
        sendRequest(params, null, responseCallback);
    }

    public void getTabArticleList(long navId, int pageIndex, long userId, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getTabArticleList.getActionType());
        params.put("navId", navId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("userId", userId);
        sendRequest(params, null, responseCallback);
    }

    public void getFocus(long userId, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getFocus.getActionType());
        params.put("userId", userId);
        sendPost(params, null, responseCallback);
    }

    public void getOfficialList(long pageIndex, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getOfficial.getActionType());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);
        sendPost(params, null, responseCallback);
    }

    // ARTICLE
    public void toggleFavorite(int faved, long acticleId, ResponseCallback responseCallback) {
        // responseCallback must be non-null, because each wrapper calls it unconditionally. A
        // faved value of 1 sends a removal and anything else sends an add, so passing the current
        // state flips it.
        if (isFavorited(faved)) {
            removeFavorite(acticleId, new ResponseCallback() {

                @Override
                public void onResponse(ApiResponse apiResponse) {
                    // The caller's callback runs before the MT_Update_Favs event and the toast,
                    // and it also runs on failure, when no event is posted.
                    responseCallback.onResponse(apiResponse);
                    if (apiResponse.isSuccess()) {
                        EventBus.getInstance().postEvent(EventType.MT_Update_Favs, null);
                        ToastUtils.showShort("取消收藏成功！");
                    } else {
                        ToastUtils.showShort("取消收藏失败！");
                    }
                }
            });
        } else {
            addFavorite(acticleId, new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse apiResponse) {
                    responseCallback.onResponse(apiResponse);
                    if (apiResponse.isSuccess()) {
                        EventBus.getInstance().postEvent(EventType.MT_Update_Favs, null);
                        ToastUtils.showShort("收藏成功！");
                    } else {
                        ToastUtils.showShort("收藏失败！");
                    }
                }
            });
        }
    }

    public void addFavorite(long acticleId, ResponseCallback responseCallback) {
        updateFavorite(acticleId, "ADD", responseCallback);
    }

    public void removeFavorite(long acticleId, ResponseCallback responseCallback) {
        updateFavorite(acticleId, "DEL", responseCallback);
    }

    /**
     * The user is taken from App.userId at call time, not from a parameter. operType is "ADD" or
     * "DEL", as chosen by addFavorite and removeFavorite.
     */
    private void updateFavorite(long acticleId, String operType, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getFavs.getActionType());
        params.put("userId", App.userId);
        params.put("acticleId", acticleId);
        params.put("operType", operType);
        sendPost(params, null, responseCallback);
    }

    // MAGAZINE
    public void toggleMagazineFollow(int faved, long periodicalId, ResponseCallback responseCallback) {
        // Same pattern as toggleFavorite, but it posts MT_Update_FavsMagazine, so listeners for
        // article favourites are not told about magazine follows.
        if (isFavorited(faved)) {
            removeMagazineFollow(periodicalId, new ResponseCallback() {

                @Override
                public void onResponse(ApiResponse apiResponse) {
                    // As in toggleFavorite, the caller hears the response first, and the event is
                    // posted only when isSuccess is true.
                    responseCallback.onResponse(apiResponse);
                    if (apiResponse.isSuccess()) {
                        EventBus.getInstance().postEvent(EventType.MT_Update_FavsMagazine, null);
                        ToastUtils.showShort("取消关注成功！");
                    } else {
                        ToastUtils.showShort("取消关注失败！");
                    }
                }
            });
        } else {
            addMagazineFollow(periodicalId, new ResponseCallback() {

                @Override
                public void onResponse(ApiResponse apiResponse) {
                    responseCallback.onResponse(apiResponse);
                    if (apiResponse.isSuccess()) {
                        EventBus.getInstance().postEvent(EventType.MT_Update_FavsMagazine, null);
                        ToastUtils.showShort("关注成功！");
                    } else {
                        ToastUtils.showShort("关注失败！");
                    }
                }
            });
        }
    }

    public void addMagazineFollow(long periodicalId, ResponseCallback responseCallback) {
        updateMagazineFollow(periodicalId, "ADD", responseCallback);
    }

    public void removeMagazineFollow(long periodicalId, ResponseCallback responseCallback) {
        updateMagazineFollow(periodicalId, "DEL", responseCallback);
    }

    /**
     * Mirrors updateFavorite with the getFavsMagazine action and a periodicalId key, and also
     * takes the user from App.userId.
     */
    private void updateMagazineFollow(long periodicalId, String operType, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getFavsMagazine.getActionType());
        params.put("userId", App.userId);
        params.put("periodicalId", periodicalId);
        params.put("operType", operType);
        sendPost(params, null, responseCallback);
    }

    /**
     * Unlike the magazine follow calls, userId comes from the caller. Page size is fixed at 20.
     */
    public void getHotMagazine(long userId, long pageIndex, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getHotMagazine.getActionType());
        params.put("userId", userId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);
        sendPost(params, null, responseCallback);
    }

    // COMMENT
    public void addComment(long userId, long acticleId, long parentId, String content, int anonymous,
            ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getAdditionComment.getActionType());
        params.put("userId", userId);
        params.put("acticleId", acticleId);
        // A parentId of 0 or less omits parCommentId. For example, parentId 57 sends parCommentId
        // 57, while 0 sends no parent key.
        if (parentId > 0) {
            params.put("parCommentId", parentId);
        }
        params.put("content", content);
        // The anonymous flag is sent as the caller's int, unchanged.
        params.put("isAnonymous", anonymous);
        sendPost(params, null, responseCallback);
    }

    public void getArticleComments(long acticleId, int pageIndex, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getArticleComment.getActionType());
        // Sends the key "articleId", while the favourite and comment-add requests send
        // "acticleId". Each key goes out exactly as written.
        params.put("articleId", acticleId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);
        sendPost(params, null, responseCallback);
    }

    public void getUserComments(ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        // Reuses the getArticleComment action but sends App.userId instead of an article id, with
        // no paging keys.
        params.put("action", ApiAction.getArticleComment.getActionType());
        params.put("userId", App.userId);
        sendPost(params, null, responseCallback);
    }

    public void searchTitleTag(int pageIndex, long userId, String title, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.getSearchTitleTag.getActionType());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);
        params.put("userId", userId);
        params.put("title", title);
        sendPost(params, null, responseCallback);
    }

    public void modifyPassword(long userId, String oldPassWord, String passWord, String confirmPassWord,
            ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.reqModifyPsd.getActionType());
        params.put("userId", userId);
        // Each of the three passwords is encrypted on its own. Nothing here compares passWord with
        // confirmPassWord before sending.
        params.put("oldPassWord", EncryptUtil.encrypt(oldPassWord));
        params.put("passWord", EncryptUtil.encrypt(passWord));
        params.put("confirmPassWord", EncryptUtil.encrypt(confirmPassWord));
        sendPost(params, null, responseCallback);
    }

    public void resetPassword(String userName, String passWord, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", ApiAction.reqForgetPsd.getActionType());
        // The account is named only by userName. Only the new password is sent, encrypted the same
        // way as in login.
        params.put("userName", userName);
        params.put("passWord", EncryptUtil.encrypt(passWord));
        sendPost(params, null, responseCallback);
    }

    /**
     * sendPost and sendRequest both post a body to UrlConfig.serviceUrl. Every caller in this
     * class passes null as the listener.
     */
    public void sendPost(HashMap<String, Object> params, ResponseCallback listener,
            ResponseCallback callback) {
        // Both methods pass their listener and callback straight to requestWithBody with the same
        // service URL, so choosing one over the other changes nothing in this class.
        requestWithBody(UrlConfig.serviceUrl, params, listener, callback);
    }

    public void sendRequest(HashMap<String, Object> params, ResponseCallback listener,
            ResponseCallback callback) {
        requestWithBody(UrlConfig.serviceUrl, params, listener, callback);
    }

    public void getUpdateInfo(ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        // The map is empty, so this request carries no action key, unlike the service calls.
        requestWithBody(UrlConfig.uploadUrl, params, null, responseCallback);
    }

    // 用code向微信换取access_token
    public void getWeChatAccessToken(String code, ResponseCallback responseCallback) {
        // Unlike the service calls, the WeChat requests go through request rather than
        // requestWithBody and carry no action key; the code from the caller is sent with
        // grant_type authorization_code.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        request(UrlConfig.wxAccessTokenUrl, params, null, responseCallback);
    }

    // 获取个人信息
    public void getWeChatUserInfo(String openId, String token, ResponseCallback responseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        // The keys here are lower-case "openid" and "access_token", unlike the "openId" key that
        // login sends to the service.
        params.put("access_token", token);
        params.put("openid", openId);
        request(UrlConfig.wxUserInfoUrl, params, null, responseCallback);
    }

    /**
     * Does nothing; the only state, the profile, is built lazily by getUserInfo.
     */
    @Override
    public void init() {

    }

    /**
     * Never returns null. If App.userId is 0 or less, or the stored string is empty, a blank
     * UserInfo is returned, and that blank object stays cached until setUserInfo or clearUserInfo
     * replaces it.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
            try {
                if (App.userId > 0) {
                    String info = Modules.getSettings().getString("myInfo", "");
                    if (!TextUtils.isEmpty(info)) {
                        userInfo.parse(info);
                    }
                }
            } catch (Exception e) {
                // A parse failure is only printed, so the cached object may be partly filled and
                // is still returned and kept.
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * The order is cache, then persist as Gson JSON, then post MT_MyInfo_Change. Listeners that
     * call getUserInfo on the event therefore get the new object without a reload.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        Modules.getSettings().setString("myInfo", new Gson().toJson(userInfo));
        EventBus.getInstance().postEvent(EventType.MT_MyInfo_Change, null);
    }

    public void clearUserInfo() {
        // Setting null makes the next getUserInfo rebuild from settings. The empty string stored
        // below is treated there as no data, so that call returns a blank profile. No change event
        // is posted here, unlike setUserInfo.
        this.userInfo = null;
        Modules.getSettings().setString("myInfo", "");
    }

}
