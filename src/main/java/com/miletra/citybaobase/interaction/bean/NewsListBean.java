/*
 * Read-only holder for one news list item, with every field, level and view_num included, kept as
 * a string. GovermentAffairsBean extends it without adding fields.
 */
package com.miletra.citybaobase.interaction.bean;

/**
 * One news item of web/appnews/getnewslist; level 1 marks hot news and 3 a pinned one.
 */
public class NewsListBean {
    private String pkid;
    private String main_title;
    private String mini_title;
    private String logo;
    private String level;
    private String view_num;
    private String create_time;
    private String url;

    public String getPkid() {
        return pkid;
    }

    public String getMain_title() {
        return main_title;
    }

    public String getMini_title() {
        return mini_title;
    }

    public String getLogo() {
        return logo;
    }

    public String getLevel() {
        return level;
    }

    public String getView_num() {
        return view_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUrl() {
        return url;
    }
}
