// Stand-in for the QQ open SDK's error value (com.tencent.tauth.UiError); the app reads the message as field b.
package com.tencent.tauth;

public class UiError {
    public final String b;

    public UiError(String message) {
        b = message;
    }

    @Override
    public String toString() {
        return "UiError: " + b;
    }
}
