/*
 * Stand-in for the Tencent QQ SDK: the session a QQ login gives (token, expiry, openid).
 */
package com.tencent.connect.auth;

public class QQToken {

    private String accessToken;
    private long expiresAt;
    private String openId;

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
