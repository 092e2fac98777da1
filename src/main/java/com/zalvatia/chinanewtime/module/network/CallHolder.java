/*
 * Wraps the Retrofit call that ApiClient starts; the empty form, returned for an empty URL, holds
 * none.
 */
package com.zalvatia.chinanewtime.module.network;

import retrofit2.Call;

/**
 * @fileName CallHolder
 * @description 调用实体类
 */

public class CallHolder {

    private Call call = null;

    public CallHolder() {
    }

    public CallHolder(Call call) {
        this.call = call;
    }

}
