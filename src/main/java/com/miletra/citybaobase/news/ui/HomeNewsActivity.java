/*
 * Shows a paged news list in a pull-to-refresh list placed inside a SuperListViewContainer.
 * Requests are posted as JSON through HttpProxy, and the replies come back to this activity's
 * success and failed callbacks. Tag 1 marks list pages, whose body is AES-encoded and whose reply
 * data is AES-decoded and parsed with Gson into newsList. Tag 0 marks the view-count call made
 * when an item is opened. mPage is the shared page cursor: pull-down, retry and onResume reset it
 * to 1, pull-up requests its current value, and success advances it.
 */
package com.miletra.citybaobase.news.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.view.SuperListViewContainer;
import com.miletra.citybaobase.news.adapter.NewsListAdapter;
import com.miletra.citybaobase.interaction.bean.NewsListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewsActivity extends BaseActivity implements NetWorkInterface {
	String TAG = "HomeNewsActivity";
	private PullToRefreshListView newsListView;

	private NewsListAdapter adapter;
	/**
	 * The adapter reads this same list, so clears and additions made here appear after
	 * notifyDataSetChanged.
	 */
	private List<NewsListBean> newsList = new ArrayList<NewsListBean>();

	@Override
	protected void findView() {
		setContentView(R.layout.laocal_news_layout);
		mContainerSLVC = (SuperListViewContainer) findViewById(R.id.mContainerSLVC);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
	}

	@Override
	protected void setDate() {
		// The list view is built in code and handed to the container; Mode.BOTH enables both
		// pull-down refresh and pull-up loading. control later attaches listeners to it, so it
		// must exist first.
		newsListView = new PullToRefreshListView(this);
		adapter = new NewsListAdapter(this, newsList);
		Log.v("aaa", adapter.toString());
		Log.v("aaa", newsListView.toString());
		newsListView.setAdapter(adapter);
		newsListView.setMode(PullToRefreshBase.Mode.BOTH);
		mContainerSLVC.setmListRTRLV(newsListView);
		mTitleTV.setText("本地新闻");
		// The container stays in the loading state until the first list reply switches it.
		mContainerSLVC.setState(SuperListViewContainer.LOADING_STATE);
	}

	private int mPage = 1;
	private TextView mTitleTV;
	private SuperListViewContainer mContainerSLVC;

	@Override
	protected void control() {
		mContainerSLVC
				.setTryAgain(new SuperListViewContainer.SuperListViewContainerInterface() {
					@Override
					public void tryAgain() {
						mPage = 1;
						getNewsListData(mPage);
					}
				});
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(HomeNewsActivity.this,
						NewsDetailsActivity.class);
				// The click position is one ahead of the newsList index, so the first news row,
				// reported as position 1, reads index 0.
				intent.putExtra("MainTitle", newsList.get(position - 1)
						.getMain_title());// 新闻标题
				intent.putExtra("newsText", newsList.get(position - 1)
						.getMini_title());// 新闻小标题
				intent.putExtra("mURL", newsList.get(position - 1).getUrl());// 新闻Url
				intent.putExtra("logoImage", newsList.get(position - 1)
						.getLogo());
				intent.putExtra("newsId", newsList.get(position - 1).getPkid());
				intent.putExtra("mTitle", "本地新闻");
				// The view-count post goes out with tag 0 before the detail screen opens; its
				// reply is only logged.
				getViewsData(position);
				startActivity(intent);
			}
		});
		newsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPage = 1;
						getNewsListData(mPage);
						Log.v("aa", "下拉刷新");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// success has already advanced mPage past the last non-empty page, so this
						// fetches the next page.
						getNewsListData(mPage);
						Log.v("aa", "上拉加载");
					}
				});
	}

	/***
	 * 获取浏览量
	 *
	 * @param position
	 */
	private void getViewsData(int position) {
		JSONObject json = new JSONObject();
		try {
			json.put("regionCode", "330701");
			// This takes the raw click position and applies the same offset of one as the click
			// handler.
			json.put("newsId", newsList.get(position - 1).getPkid());
			json.put("appId", "YOUR_APP_ID");
			Log.v(TAG, "加密前==>" + json.toString());
			String s = json.toString();
			Log.v(TAG, "加密后==>" + s);
			new HttpProxy().makePost(this, s,
					"http://api.newsportal.example:8062/web/appnews/getnewsDetail",
					0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/****
	 * 获取新闻列表数据
	 *
	 * @param mPage
	 *            为1时获取第一页数据
	 */
	private void getNewsListData(int mPage) {
		JSONObject json = new JSONObject();
		try {
			json.put("regionCode", "330701");
			json.put("newsType", "42");
			json.put("pageIndex", mPage);
			json.put("appId", "YOUR_APP_ID");
			Log.v(TAG, "加密前==>" + json.toString());
			// Only the list request is AES-encoded; success decodes the reply's data field with
			// AES.decode.
			String s = AES.encode(json.toString());
			Log.v(TAG, "加密后==>" + s);
			new HttpProxy().makePost(this, s,
					"http://api.newsportal.example:8062/web/appnews/getnewslist",
					1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes the screen; the call to overridePendingTransition after finish applies the custom
	 * exit animation.
	 */
	public void back(View view) {
		adapter.notifyDataSetChanged();
		this.finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_left_out);
	}

	/**
	 * content:返回结果 tag:网络通讯标识
	 */
	@Override
	public void success(String content, int tag) {
		hideProgressDialog();
		newsListView.setVisibility(View.VISIBLE);
		newsListView.onRefreshComplete();
		if (tag == 1) {
			// A first-page reply replaces the rows, and later pages append to them.
			if (mPage == 1) {
				newsList.clear();
			}
			Log.v(TAG, "1原始数据==》" + content);
			try {
				JSONObject j = new JSONObject(content);
				if (j.getInt("errCode") == 0) {
					Log.v(TAG, "解密前==》" + j.getString("data"));
					String str = AES.decode(j.getString("data"));
					Log.v(TAG, "解密后======》" + str);
					JSONArray al = new JSONArray(str);
					Gson g = new Gson();
					for (int i = 0; i < al.length(); i++) {
						NewsListBean bean = g.fromJson(al.get(i).toString(),
								NewsListBean.class);
						Log.v("===>", String.valueOf(bean.getLogo()));
						newsList.add(bean);
					}
					// The cursor advances only when the page had items. For example, page 1 with
					// 10 items sets mPage to 2, and an empty page 2 leaves it at 2, so the next
					// pull-up asks for page 2 again.
					if (al.length() > 0) {
						mPage++;
					}
					// The no-data state applies only when page 1 is empty. Because the list was
					// cleared, the OK check below then leaves that state alone.
					if (mPage == 1 && al.length() == 0) {
						mContainerSLVC.setState(SuperListViewContainer.NODATE_STATE);
					}
					if (!newsList.isEmpty()) {
						mContainerSLVC.setState(SuperListViewContainer.OK_STATE);
					}
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(this, j.getString("errMsg"),
							Toast.LENGTH_SHORT)
							.show();
					mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
			}
		} else if (tag == 0) {
			Log.v(TAG, "1原始数据==》" + content);
		}
	}

	@Override
	public void failed(String s, int currentTag) {
		// A failed view count (tag 0) leaves the list as it is.
		if (currentTag == 0) {
			return;
		}
		mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
		hideProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen, including the first display, reloads from page 1.
		mPage = 1;
		getNewsListData(mPage);
	}
}
