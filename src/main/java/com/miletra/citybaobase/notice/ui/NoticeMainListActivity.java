package com.miletra.citybaobase.notice.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.view.SuperListViewContainer;
import com.miletra.citybaobase.interaction.bean.CommentBean;
import com.miletra.citybaobase.interaction.ui.CommentDetailActivity;
import com.miletra.citybaobase.notice.bean.NoticeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息: the signed-in user's messages, newest first, a page at a time. Opening one marks the
 * messages of its module read; one about a comment opens the comment with a link to its post.
 */
public class NoticeMainListActivity extends BaseActivity implements NetWorkInterface {
	private static final int LIST = 1;
	private static final int READ = 2;
	private TextView mTitleTV;
	private SuperListViewContainer mContainerSLVC;
	private PullToRefreshListView mListRTRLV;
	private ArrayList<NoticeBean> mList = new ArrayList<>();
	private BaseAdapter mAdapter;
	private int mPage = 1;

	@Override
	protected void findView() {
		setContentView(R.layout.laocal_news_layout);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mContainerSLVC = (SuperListViewContainer) findViewById(R.id.mContainerSLVC);
	}

	@Override
	protected void setDate() {
		mTitleTV.setText("我的消息");
		mListRTRLV = new PullToRefreshListView(this);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public NoticeBean getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(NoticeMainListActivity.this, R.layout.notice_item, null);
				}
				NoticeBean bean = getItem(position);
				((TextView) convertView.findViewById(R.id.mNoticeTitleTV)).setText(bean.getTitle());
				((TextView) convertView.findViewById(R.id.mNoticeContentTV)).setText(bean.getContent());
				((TextView) convertView.findViewById(R.id.mNoticeTimeTV)).setText(bean.getCreate_time());
				convertView.findViewById(R.id.mUnreadIV).setVisibility("0".equals(bean.getIs_read()) ? View.VISIBLE : View.INVISIBLE);
				return convertView;
			}
		};
		mListRTRLV.setAdapter(mAdapter);
		mListRTRLV.setMode(PullToRefreshBase.Mode.BOTH);
		mContainerSLVC.setmListRTRLV(mListRTRLV);
		mContainerSLVC.setNoDataText("暂无消息");
		mContainerSLVC.setState(SuperListViewContainer.LOADING_STATE);
	}

	@Override
	protected void control() {
		mContainerSLVC.setTryAgain(new SuperListViewContainer.SuperListViewContainerInterface() {
			@Override
			public void tryAgain() {
				mPage = 1;
				getData(mPage);
			}
		});
		mListRTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The refresh header is position 0.
				open(mList.get(position - 1));
			}
		});
		mListRTRLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage = 1;
				getData(mPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(mPage);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPage = 1;
		getData(mPage);
	}

	private void getData(int page) {
		JSONObject json = new JSONObject();
		try {
			json.put("userToken", UserInfoManager.getUser(this).getUserToken());
			json.put("pageIndex", page);
			new HttpProxy().makePost(this, AES.encode(json.toString()), "http://api.backend.example:8062/web/userNotice/getUserNoticeList", LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void open(NoticeBean notice) {
		JSONObject json = new JSONObject();
		try {
			json.put("userToken", UserInfoManager.getUser(this).getUserToken());
			json.put("moduleId", notice.getModuleId());
			new HttpProxy().makePost(this, AES.encode(json.toString()), "http://api.backend.example:8062/web/userNotice/updateUserNotice", READ);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CommentBean comment = notice.getComment();
		if (comment != null) {
			Intent intent = new Intent(this, CommentDetailActivity.class);
			intent.putExtra("mTitle", "评论详情");
			intent.putExtra("mRightTitle", "查看原文");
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

	@Override
	public void success(String s, int action) {
		mListRTRLV.onRefreshComplete();
		if (action != LIST) {
			return;
		}
		try {
			JSONObject j = new JSONObject(s);
			if (j.getInt("errCode") == 0) {
				JSONArray al = new JSONArray(AES.decode(j.getString("data")));
				if (mPage == 1) {
					mList.clear();
				}
				Gson g = new Gson();
				for (int i = 0; i < al.length(); i++) {
					mList.add(g.fromJson(al.get(i).toString(), NoticeBean.class));
				}
				if (al.length() > 0) {
					mPage++;
				}
				mAdapter.notifyDataSetChanged();
				mContainerSLVC.setState(mList.isEmpty() ? SuperListViewContainer.NODATE_STATE : SuperListViewContainer.OK_STATE);
			} else {
				Toast.makeText(this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
				mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
		}
	}

	@Override
	public void failed(String s, int action) {
		mListRTRLV.onRefreshComplete();
		if (action == LIST) {
			mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
		}
	}

	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
