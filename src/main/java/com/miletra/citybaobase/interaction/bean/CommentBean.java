/*
 * Read-only holder for one comment. It has no setters, so its private fields can only be filled
 * from outside by reflection. Every count and time is kept as a string, and replyData may be null
 * or hold fewer replies than replyCount.
 */
package com.miletra.citybaobase.interaction.bean;

import java.util.ArrayList;

/**
 * One comment on a post, with its first replies (replyData) and the count of all of them.
 */
public class CommentBean {
	private String commId;
	private String commUserId;
	private String commUserNick;
	private String commUserHeadPic;
	private String commTypeAndUrl;
	private String commTime;
	private String replyCount;
	private String commUserLevel;
	private String commContent;
	/**
	 * Can go to ReplyAdapter as is, since that adapter's getCount treats a null list as empty.
	 */
	private ArrayList<CommentReplyListBean> replyData;

	public String getCommId() {
		return commId;
	}

	public String getCommUserId() {
		return commUserId;
	}

	public String getCommUserNick() {
		return commUserNick;
	}

	public String getCommUserHeadPic() {
		return commUserHeadPic;
	}

	public String getCommTypeAndUrl() {
		return commTypeAndUrl;
	}

	public String getCommTime() {
		return commTime;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public String getCommUserLevel() {
		return commUserLevel;
	}

	public String getCommContent() {
		return commContent;
	}

	public ArrayList<CommentReplyListBean> getReplyData() {
		return replyData;
	}
}
