/*
 * Read-only holder of one activity: its id, title, logo address and page address, with getters and
 * no setters.
 */
package com.miletra.citybaobase.activities.bean;

/**
 * One activity of web/appactivity/getActivityList.
 */
public class ActivitiesBean {
	private String pkid;
	private String act_title;
	private String act_logo;
	private String url;

	public String getPkid() {
		return pkid;
	}

	public String getAct_title() {
		return act_title;
	}

	public String getAct_logo() {
		return act_logo;
	}

	public String getUrl() {
		return url;
	}
}
