/*
 * Holds the profile of a user signed in through QQ or WeChat, built from that service's user-info
 * JSON by fromQq or fromWeChat and passed between components as a Parcelable. The two factories
 * fill different fields: QQ gives two avatar sizes, province and city, while WeChat gives openid,
 * unionid and country. For QQ, the login manager sets openId afterward through setOpenId.
 * writeToParcel and the Parcel constructor must handle the twelve fields in the same order, or
 * values land in the wrong fields.
 */
package com.zalvatia.chinanewtime.third.auth;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ThirdInfo implements Parcelable {

    private String nickname;
    private String avatarUrl;
    private String avatarUrlSmall;
    private String avatarUrlLarge;
    /**
     * This stays 1 when no factory sets it, for example after a bare new ThirdInfo().
     */
    private int gender = 1;     // 1-male, 2-female
    private String openId;      // qq/wx
    private String unionId;     // wx
    private String location;
    private String country;
    private String province;
    private String city;
    private int loginType;

    public static final ThirdInfo fromQq(JSONObject data) {
        // A profile is built only from a non-null object whose "ret" is 0; a missing ret defaults
        // to -1 and gives null, as does any nonzero code.
        if (data != null && data.optInt("ret", -1) == 0) {
            ThirdInfo info = new ThirdInfo();
            info.nickname = data.optString("nickname");
            info.avatarUrl = data.optString("figureurl_qq_1");
            info.avatarUrlLarge = data.optString("figureurl_qq_2");
            info.province = data.optString("province");
            info.city = data.optString("city");
            // optString turns a missing key into an empty string, so province Guangdong with no
            // city gives "Guangdong " with a trailing space.
            info.location = data.optString("province") + " " + data.optString("city");
            // Any gender text other than the literal "男", including a missing field, maps to 2.
            info.gender = "男".equals(data.optString("gender")) ? 1 : 2;
            return info;
        }

        return null;
    }

    public static final ThirdInfo fromWeChat(JSONObject data) {
        if (data != null) {
            ThirdInfo info = new ThirdInfo();
            info.nickname = data.optString("nickname");
            info.openId = data.optString("openid");
            info.unionId = data.optString("unionid");
            info.avatarUrl = data.optString("headimgurl");
            info.country = data.optString("country");
            info.province = data.optString("province");
            info.city = data.optString("city");
            info.location = data.optString("country") + " " + data.optString("province")
                    + " " + data.optString("city");
            // The sex value is copied as sent; optInt gives 0 when the field is absent, which lies
            // outside the 1/2 scheme noted on the field.
            info.gender = data.optInt("sex");
            return info;
        }

        return null;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAvatarUrlLarge() {
        return avatarUrlLarge;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public ThirdInfo() {}

    protected ThirdInfo(Parcel in) {
        nickname = in.readString();
        avatarUrl = in.readString();
        avatarUrlSmall = in.readString();
        avatarUrlLarge = in.readString();
        gender = in.readInt();
        openId = in.readString();
        unionId = in.readString();
        location = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        loginType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(avatarUrlSmall);
        dest.writeString(avatarUrlLarge);
        dest.writeInt(gender);
        dest.writeString(openId);
        dest.writeString(unionId);
        dest.writeString(location);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeInt(loginType);
    }

    public static final Creator<ThirdInfo> CREATOR = new Creator<ThirdInfo>() {
        @Override
        public ThirdInfo createFromParcel(Parcel in) {
            return new ThirdInfo(in);
        }

        @Override
        public ThirdInfo[] newArray(int size) {
            return new ThirdInfo[size];
        }
    };
}
