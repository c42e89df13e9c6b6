/*
 * Shows the signed-in user's messages by giving BaseListActivity the title, empty-list text, list
 * address, row class and row view. open handles a chosen message in two steps. It posts a
 * mark-as-read for the message's module, tagged READ. For a message that carries a comment, it
 * also opens CommentDetailActivity with the comment's fields and the post's id.
 */
package com.miletra.citybaobase.notice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseListActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.interaction.bean.CommentBean;
import com.miletra.citybaobase.interaction.ui.CommentDetailActivity;
import com.miletra.citybaobase.notice.bean.NoticeBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息: the signed-in user's messages, newest first. Opening one marks the messages of its
 * module read; one about a comment opens the comment with a link to its post.
 */
public class NoticeMainListActivity extends BaseListActivity<NoticeBean> {
	/**
	 * The action number that comes back with the reply to the mark-as-read post.
	 */
	private static final int READ = 2;

	@Override
	protected String pageTitle() {
		return "我的消息";
	}

	@Override
	protected String noDataText() {
		return "暂无消息";
	}

	@Override
	protected String listUrl() {
		return "http://api.backend.example:8062/web/userNotice/getUserNoticeList";
	}

	@Override
	protected Class<NoticeBean> itemClass() {
		return NoticeBean.class;
	}

	@Override
	protected View rowView(NoticeBean bean, View row) {
		// A row is inflated only when none is given to reuse. Every field is set each time, so a
		// reused row never shows an earlier message's text.
		if (row == null) {
			row = View.inflate(this, R.layout.notice_item, null);
		}
		((TextView) row.findViewById(R.id.mNoticeTitleTV)).setText(bean.getTitle());
		((TextView) row.findViewById(R.id.mNoticeContentTV)).setText(bean.getContent());
		((TextView) row.findViewById(R.id.mNoticeTimeTV)).setText(bean.getCreate_time());
		// The unread mark shows only when is_read is exactly "0"; null or any other value hides
		// it. INVISIBLE keeps its space, so the rows stay aligned.
		row.findViewById(R.id.mUnreadIV).setVisibility("0".equals(bean.getIs_read()) ? View.VISIBLE : View.INVISIBLE);
		return row;
	}

	@Override
	protected void open(NoticeBean notice) {
		JSONObject json = new JSONObject();
		try {
			json.put("userToken", UserInfoManager.getUser(this).getUserToken());
			// Marking goes by moduleId, so every message of that module is marked read, not only
			// this one.
			json.put("moduleId", notice.getModuleId());
			// The mark-as-read post isn't awaited; the comment opens at once.
			new HttpProxy().makePost(this, AES.encode(json.toString()), "http://api.backend.example:8062/web/userNotice/updateUserNotice", READ);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CommentBean comment = notice.getComment();
		// A message without a comment is only marked read and opens nothing.
		if (comment != null) {
			Intent intent = new Intent(this, CommentDetailActivity.class);
			intent.putExtra("mTitle", "评论详情");
			intent.putExtra("mRightTitle", "查看原文");
			// The post's id is passed as pkid, next to the 查看原文 right-hand title.
			intent.putExtra("pkid", notice.getSubjectId());
			intent.putExtra("commId", comment.getCommId());
			intent.putExtra("commUserId", comment.getCommUserId());
			intent.putExtra("commUserNick", comment.getCommUserNick());
			intent.putExtra("commUserHeadPic", comment.getCommUserHeadPic());
			intent.putExtra("commTypeAndUrl", comment.getCommTypeAndUrl());
			intent.putExtra("commTime", comment.getCommTime());
			intent.putExtra("replyCount", comment.getReplyCount());
			intent.putExtra("commUserLevel", comment.getCommUserLevel());
			intent.putExtra("commContent", comment.getCommContent());
			startActivity(intent);
		}
	}
}
