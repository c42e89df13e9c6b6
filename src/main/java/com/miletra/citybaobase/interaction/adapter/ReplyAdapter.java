/*
 * Binds a list of CommentReplyListBean to rows of the reply_item layout, one row per reply. Each
 * row joins the replier, the replied-to nick and the content into one line and shows the time
 * below it.
 */
package com.miletra.citybaobase.interaction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.interaction.bean.CommentReplyListBean;

import java.util.ArrayList;

/**
 * Rows of replies: "A 回复 B：text" and the time.
 */
public class ReplyAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CommentReplyListBean> mList;

	public ReplyAdapter(Context context, ArrayList<CommentReplyListBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before replies arrive; getItem
		// still needs a non-null list.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CommentReplyListBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; a recycled row is fully rebound below.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.reply_item, null);
		}
		CommentReplyListBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.mReplyTV)).setText(
				bean.getReplyUserNick() + " 回复 " + bean.getBeReplyUserNick() + "：" + bean.getReplyContent());
		((TextView) convertView.findViewById(R.id.mReplyTimeTV)).setText(bean.getReplyTime());
		return convertView;
	}
}
