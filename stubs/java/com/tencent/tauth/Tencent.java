/*
 * Stand-in for the Tencent QQ SDK (a sign-in service that cannot be had here): shares complete,
 * a login completes with a session for the stand-in's account, and a result handed back by the
 * QQ app (onActivityResultData) completes, cancels or fails by its result code.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.auth.Sessions;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private QQToken mToken = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            Sessions.complete(listener, Sessions.login());
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }

    public void logout(Context context) {
        mToken = new QQToken();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Sessions.complete(listener, new JSONObject());
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(new JSONObject());
        } else {
            listener.onError(new UiError(resultCode, "QQ返回错误", null));
        }
        return true;
    }
}
