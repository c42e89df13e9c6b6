/*
 * Holds the signed-in user as five strings. Gson fills them by field name from the login reply.
 * UserDao stores them in the USER columns in the order pkid, userToken, nickName, headImg, sign,
 * and reads them back in that order.
 */
package com.miletra.greendao;

/**
 * Entity mapped to table "USER": the signed-in user as the server gives it.
 */
public class User {

    /**
     * The login passes this id to the push service as the account to bind.
     */
    private String pkid;
    /**
     * Sent as userToken in requests that act for the user, such as the password change and the
     * message list marking.
     */
    private String userToken;
    private String nickName;
    private String headImg;
    private String sign;

    /**
     * Gson and UserDao.readEntity build an empty user through this constructor and then fill it.
     */
    public User() {
    }

    /**
     * The parameter order matches the column order.
     */
    public User(String pkid, String userToken, String nickName, String headImg, String sign) {
        this.pkid = pkid;
        this.userToken = userToken;
        this.nickName = nickName;
        this.headImg = headImg;
        this.sign = sign;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
