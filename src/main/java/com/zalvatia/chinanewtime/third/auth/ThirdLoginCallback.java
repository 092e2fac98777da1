/*
 * Receives the outcome of a third-party login, with each call tagged by the login type;
 * ThirdLoginManager uses 1 for QQ.
 */
package com.zalvatia.chinanewtime.third.auth;

public interface ThirdLoginCallback {

    void onSuccess(int type, ThirdInfo info);
    void onCancel(int type);    // login cancelled
    void onError(int type, Exception e);
    void onError(int type, String errMsg);
}
