/*
 * Stand-in for the Alibaba cloud push SDK (a push service that cannot be had here): the result of
 * a call to the push service.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
