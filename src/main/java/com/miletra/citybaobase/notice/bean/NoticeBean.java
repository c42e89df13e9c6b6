package com.miletra.citybaobase.notice.bean;

import com.miletra.citybaobase.interaction.bean.CommentBean;

/**
 * One message to the user; a message about a comment or a reply carries the post (subjectId) and
 * the comment it is about.
 */
public class NoticeBean {
	private String pkid;
	private String title;
	private String content;
	private String create_time;
	private String is_read;
	private String moduleId;
	private String subjectId;
	private CommentBean comment;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getIs_read() {
		return is_read;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public CommentBean getComment() {
		return comment;
	}
}
