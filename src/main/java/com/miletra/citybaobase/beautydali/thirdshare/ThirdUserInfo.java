/*
 * Holds the profile fields of a third-party login as plain strings, each set one by one. Only
 * nickname, head_img, third_platform and user_id have getters, so gender, province, city,
 * head_img2 and qzone_img can be written but not read back through this class.
 */
package com.miletra.citybaobase.beautydali.thirdshare;

/**
 * The profile a third-party login (QQ) hands over, posted by QQShareActivity on the EventBus.
 */
public class ThirdUserInfo {
    private String nickname;
    private String gender;
    private String province;
    private String city;
    private String head_img;
    private String head_img2;
    private String qzone_img;
    private String third_platform;
    /**
     * No value is checked or defaulted; each field stays null until its setter is called.
     */
    private String user_id;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setHead_img2(String head_img2) {
        this.head_img2 = head_img2;
    }

    public void setQzone_img(String qzone_img) {
        this.qzone_img = qzone_img;
    }

    public String getThird_platform() {
        return third_platform;
    }

    public void setThird_platform(String third_platform) {
        this.third_platform = third_platform;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
