/*
 * Pairs a User object with a token string in two public fields.
 */
package com.miletra.citybaobase.loginandregister.bean;

import com.miletra.greendao.User;

public class UserInfo {
    public User user;
    public String userToken;
}
