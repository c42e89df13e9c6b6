/*
 * Stand-in for the Tencent QQ SDK: the stand-in's own account, what QQ would answer for it, and
 * the answers handed to listeners on the main thread, as the QQ app hands them back.
 */
package com.tencent.connect.auth;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class Sessions {

    /** The stand-in's account. */
    static final String OPEN_ID = "5B0C2E7F9A13D8E4";
    static final String NICKNAME = "QQ用户";
    static final String PICTURE = "http://api.backend.example:8062/img/head.png";

    private Sessions() {
    }

    /** What QQ answers to a login: a session for the stand-in's account. */
    public static JSONObject login() throws JSONException {
        return new JSONObject().put("ret", 0).put("openid", OPEN_ID)
                .put("access_token", Long.toHexString(Double.doubleToLongBits(Math.random())))
                .put("expires_in", "7776000");
    }

    /** What QQ answers to a profile request of the stand-in's account. */
    public static JSONObject profile() throws JSONException {
        return new JSONObject().put("ret", 0).put("nickname", NICKNAME).put("gender", "男")
                .put("province", "浙江").put("city", "金华").put("figureurl", PICTURE)
                .put("figureurl_qq_1", PICTURE).put("figureurl_qq_2", PICTURE);
    }

    public static void complete(final IUiListener listener, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
