/*
 * Read-only holder for one reply. Like CommentBean it has no setters; ReplyAdapter reads the two
 * nicks, the content and the time from it.
 */
package com.miletra.citybaobase.interaction.bean;

/**
 * One reply under a comment: who replied to whom, what and when.
 */
public class CommentReplyListBean {
	private String replyId;
	private String replyUserId;
	private String replyUserNick;
	/**
	 * beReplyUserId has no getter; only its nick is read back.
	 */
	private String beReplyUserId;
	private String beReplyUserNick;
	private String replyContent;
	private String replyTime;

	public String getReplyId() {
		return replyId;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public String getReplyUserNick() {
		return replyUserNick;
	}

	public String getBeReplyUserNick() {
		return beReplyUserNick;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getReplyTime() {
		return replyTime;
	}
}
