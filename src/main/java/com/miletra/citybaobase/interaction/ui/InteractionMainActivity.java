package com.miletra.citybaobase.interaction.ui;

import android.content.Intent;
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
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.view.SuperListViewContainer;
import com.miletra.citybaobase.interaction.adapter.InteractionListAdapter;
import com.miletra.citybaobase.interaction.bean.InteractionBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子: the community's posts, a page at a time; a row opens the post.
 */
public class InteractionMainActivity extends BaseActivity implements NetWorkInterface {
	private TextView mTitleTV;
	private SuperListViewContainer mContainerSLVC;
	private PullToRefreshListView mListRTRLV;
	private InteractionListAdapter mAdapter;
	private ArrayList<InteractionBean> mList = new ArrayList<>();
	private int mPage = 1;

	@Override
	protected void findView() {
		setContentView(R.layout.laocal_news_layout);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mContainerSLVC = (SuperListViewContainer) findViewById(R.id.mContainerSLVC);
	}

	@Override
	protected void setDate() {
		mTitleTV.setText(pageTitle());
		mListRTRLV = new PullToRefreshListView(this);
		mAdapter = new InteractionListAdapter(this, mList);
		mListRTRLV.setAdapter(mAdapter);
		mListRTRLV.setMode(PullToRefreshBase.Mode.BOTH);
		mContainerSLVC.setmListRTRLV(mListRTRLV);
		mContainerSLVC.setNoDataText("暂无圈子内容");
		mContainerSLVC.setState(SuperListViewContainer.LOADING_STATE);
	}

	protected String pageTitle() {
		return getIntent().getStringExtra("mTitle");
	}

	protected String listUrl() {
		return "http://api.service.example:8062/web/appinter/getInteractList";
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
				InteractionBean bean = mList.get(position - 1);
				Intent intent = new Intent(InteractionMainActivity.this, InteractionDetailActivity.class);
				intent.putExtra("pkid", bean.getPkid());
				intent.putExtra("mTitle", "圈子详情");
				intent.putExtra("head_pic", bean.getCreate_head_pic());
				intent.putExtra("content", bean.getContent());
				intent.putExtra("createname", bean.getCreate_name());
				intent.putExtra("comment_num", bean.getComment_num());
				intent.putExtra("support_num", bean.getSupport_num());
				intent.putExtra("create_real_time", bean.getCreate_time());
				intent.putExtra("interact_location", bean.getInteract_location());
				intent.putExtra("levelname", bean.getInteract_level());
				intent.putExtra("support_flag", bean.getSupport_flag());
				intent.putExtra("pic_path", bean.getPicPaths());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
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
		// Counts and likes may have changed in the post's screen.
		mPage = 1;
		getData(mPage);
	}

	void getData(int page) {
		JSONObject json = new JSONObject();
		try {
			json.put("userToken", UserInfoManager.getUser(this) == null ? "" : UserInfoManager.getUser(this).getUserToken());
			json.put("pageIndex", page);
			new HttpProxy().makePost(this, AES.encode(json.toString()), listUrl(), 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void success(String s, int action) {
		mListRTRLV.onRefreshComplete();
		try {
			JSONObject j = new JSONObject(s);
			if (j.getInt("errCode") == 0) {
				JSONArray al = new JSONArray(AES.decode(j.getString("data")));
				if (mPage == 1) {
					mList.clear();
				}
				Gson g = new Gson();
				for (int i = 0; i < al.length(); i++) {
					mList.add(g.fromJson(al.get(i).toString(), InteractionBean.class));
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
		mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
	}

	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
