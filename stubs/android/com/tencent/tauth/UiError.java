// Stand-in for the QQ open SDK's error value (com.tencent.tauth.UiError); the app reads its errorMessage.
package com.tencent.tauth;

public class UiError {
    public final String errorMessage;

    public UiError(String message) {
        errorMessage = message;
    }

    @Override
    public String toString() {
        return "UiError: " + errorMessage;
    }
}
