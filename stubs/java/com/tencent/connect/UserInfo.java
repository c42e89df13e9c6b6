/*
 * Stand-in for the Tencent QQ SDK: the profile of the signed-in QQ account.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.auth.Sessions;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;

/**
 * Builds a fixed profile locally instead of asking QQ's servers as the SDK does, and ignores the
 * context it is given.
 */
public class UserInfo {

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!mToken.isSessionValid()) {
            listener.onError(new UiError(100030, "未登录", null));
            return;
        }
        try {
            Sessions.complete(listener, Sessions.profile());
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
