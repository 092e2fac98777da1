/*
 * Holds one API result: a success code, the fields parsed from the JSON body, and optionally an
 * object such as a loaded Bitmap. ApiClient sets success or failure and fromCache, then calls
 * parse with the raw body.
 */
package com.zalvatia.chinanewtime.module.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalvatia.chinanewtime.third.json.JsonParser;

public class ApiResponse extends JsonParser {

    private String url = null;
    private int code = -1;
    private String data = null;
    private String codeText = null;
    private String message = null;
    private String body = "";
    private JSONObject resJson = null;
    private JsonParser nestedResponse = null;
    private Object cachedObject = null;
    boolean fromCache = false;
    private String tag = null;

    public ApiResponse(String url) {
        this.url = url;
    }

    public void setSuccess() {
        this.code = 1;
    }

    public boolean isSuccess() {
        return 1 == this.code;
    }

    public Object getCachedObject() {
        return cachedObject;
    }

    public void setCachedObject(Object cachedObject) {
        this.cachedObject = cachedObject;
    }

    public void setFailure() {
        this.code = -1;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getUrl() {
        return this.url;
    }

    public String getDataString() {
        return this.data;
    }

    /**
     * Returns null when data is not a JSON object, including the empty string that optString gives
     * for a missing data field.
     */
    public JSONObject getDataJson(){
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(this.data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson;
    }
    public String getCodeText() {
        return this.codeText;
    }

    public String getMessage() {
        return this.message;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public void parse(String text) {
        this.body = text;

        JSONObject root = parseObject(text);
        // This replaces the code set by setSuccess, so isSuccess is true only when the body
        // carries code 1; a missing code gives 0.
        this.code = root.optInt("code");
        this.data = root.optString("data");
        this.codeText = root.optString("code");
        this.message = root.optString("message");

        // nestedResponse is cleared just before the check, so res is always read into resJson,
        // which is null when res is absent or not an object.
        this.nestedResponse = null;
        if (this.nestedResponse != null)
            this.nestedResponse.parse(root.optString("res"));
        else
            this.resJson = root.optJSONObject("res");
    }

}
