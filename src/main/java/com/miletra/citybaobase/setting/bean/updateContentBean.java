package com.miletra.citybaobase.setting.bean;

/**
 * One version of the app's history: its number, date and what changed.
 */
public class updateContentBean {
    private String version_no;
    private String update_time;
    private String content;

    public String getVersion_no() {
        return version_no;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getContent() {
        return content;
    }
}
