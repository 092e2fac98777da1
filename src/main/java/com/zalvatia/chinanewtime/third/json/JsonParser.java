package com.zalvatia.chinanewtime.third.json;

import android.text.TextUtils;

import com.zalvatia.chinanewtime.third.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser {
    /****
     * 字符串转换成JSON对象，失败时返回空对象
     *
     * @param jsonObj
     * @return
     */
    public JSONObject parseObject(String jsonObj) {
        // Never returns null: empty, null or malformed text yields an empty JSONObject, and parse
        // errors are logged.
        JSONObject jsonObject = null;
        try {
            if (!TextUtils.isEmpty(jsonObj)) {
                jsonObject = new JSONObject(jsonObj);
            }
        } catch (JSONException e) {
            LogUtil.logException(e);
        }
        return jsonObject == null ? new JSONObject() : jsonObject;
    }

    public abstract void parse(String json);

    /****
     * 字符串转换成JSON数组，失败时返回空数组
     *
     * @param json
     * @return
     */
    public JSONArray parseArray(String json) {
        JSONArray jsonArray = null;
        try {
            // Null or empty text gives an empty JSONArray; malformed text is logged and gives one
            // too.
            if (!TextUtils.isEmpty(json)) {
                jsonArray = new JSONArray(json);
            }
        } catch (JSONException e) {
            LogUtil.logException(e);
        }
        return jsonArray == null ? new JSONArray() : jsonArray;
    }
}
