/*
 * Loads the culture activities list page by page and shows it in a pull-to-refresh list inside a
 * SuperListViewContainer. onCreateView creates the list, attaches the adapter and listeners, and
 * requests page 1. getData encrypts a JSON request and posts it, and the reply arrives through
 * success or failed from NetWorkInterface. Here mPage is advanced by the pull-up handler before
 * each request, and success only appends or, on page 1, replaces the rows in mActivitiesList.
 */
package com.miletra.citybaobase.activities.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletra.citybaobase.activities.adapter.ActivitiesListAdapter;
import com.miletra.citybaobase.activities.bean.ActivitiesBean;
import com.miletra.citybaobase.base.BaseActivity.BaseFragment;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.view.SuperListViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文化活动
 *
 */
public class CultureActivitiesFragment extends BaseFragment implements NetWorkInterface {
	private SuperListViewContainer mContainerSLVC;
	private PullToRefreshListView mActivitiesListRTRLV;

	/**
	 * Index of the page most recently requested; pull-up increments it before sending, pull-down
	 * and try-again reset it to 1.
	 */
	private int mPage = 1;
	ActivitiesListAdapter mAdapter;
	String TAG = "CultureActivities";
	/**
	 * Shared by the adapter, the click handler and success; cleared in success only when mPage is
	 * 1.
	 */
	List<ActivitiesBean> mActivitiesList=new ArrayList<>();

	public CultureActivitiesFragment(){
	}


	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activities_culture, container, false);
		mContainerSLVC = (SuperListViewContainer) view.findViewById(R.id.mActivitiesListRTRLV);
		mActivitiesListRTRLV = new PullToRefreshListView(getActivity());
		mActivitiesListRTRLV.setMode(PullToRefreshBase.Mode.BOTH);

		mAdapter = new ActivitiesListAdapter(getActivity(),mActivitiesList);
		mActivitiesListRTRLV.setAdapter(mAdapter);
		mPage=1;
		// Reset before the first request because these fields persist if the view is created again
		// on the same fragment.
		mActivitiesList.clear();
		getData(mPage);

		mContainerSLVC.setmListRTRLV(mActivitiesListRTRLV);
		mContainerSLVC.setState(SuperListViewContainer.LOADING_STATE);
		mContainerSLVC.setTryAgain(new SuperListViewContainer.SuperListViewContainerInterface() {

			@Override
			public void tryAgain() {
				mPage=1;
				mActivitiesList.clear();
				getData(mPage);
			}
		});

		mActivitiesListRTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent=new Intent();
				intent.setClass(getActivity(),ActivitiesDetailsActivity.class);
				// Subtracting one maps the clicked row back to the list index, treating row 0 as a
				// header.
				intent.putExtra("mURL",mActivitiesList.get(position-1).getUrl());
				intent.putExtra("MainTitle",mActivitiesList.get(position-1).getAct_title());
				intent.putExtra("logoImage",mActivitiesList.get(position-1).getAct_logo());
				intent.putExtra("AcId", mActivitiesList.get(position-1).getPkid());
				intent.putExtra("mTitle", "文化活动");
				startActivity(intent);
			}
		});


		mActivitiesListRTRLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// The list is not cleared here; success clears it on arrival because mPage is 1.
				mPage=1;
				getData(mPage);
				Log.v("aa","下拉刷新");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// mPage moves forward before the reply: from page 1, a pull-up sets it to 2 and
				// requests page 2, whatever that request's outcome.
				mPage+=1;
				getData(mPage);
				Log.v("aa","上拉加载");
			}
		});

		return view;
	}

	/**
	 * Request body carries activity type "1", the page index and app id; the JSON text is
	 * AES-encoded and posted with action code 1, matched in success.
	 */
	void getData(int page) {

		JSONObject json=new JSONObject();
		try {
			json.put("regionCode","330701");
			json.put("activityType","1");
			json.put("pageIndex", page);
			json.put("appId", "YOUR_APP_ID");

				Log.v(TAG, "加密前==>"+json.toString());
			String s1=AES.encode(json.toString());
			Log.v(TAG,"加密后==>"+s1);
			new HttpProxy().makePost(this, s1, "http://api.service.example:8062/web/appactivity/getActivityList", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void success(String result, int action) {
		hideProgressDialog();
		mActivitiesListRTRLV.setVisibility(View.VISIBLE);
		mActivitiesListRTRLV.onRefreshComplete();
		if (action == 1) {
			if (mPage == 1) {
				mActivitiesList.clear();
			}
			Log.v(TAG, "1原始数据==》" + result);
			try {
				JSONObject j = new JSONObject(result);
				// Only flag 0 is treated as success; "data" is then parsed as a JSON array string
				// and each element becomes an ActivitiesBean through Gson.
				if (j.getInt("flag") == 0) {
					Log.v(TAG, "解密前==》" + j.getString("data"));
					JSONArray al = new JSONArray(j.getString("data"));
					// An empty first page shows the no-data state; an empty later page adds
					// nothing and keeps the current state.
					if (al.length() == 0 && mPage == 1)
					{
						mContainerSLVC.setState(SuperListViewContainer.NODATE_STATE);
					}

					Gson g = new Gson();
					for (int i = 0; i < al.length(); i++) {

						ActivitiesBean bean=g.fromJson(al.get(i).toString(),
								ActivitiesBean.class);
						mActivitiesList.add(bean);

						mAdapter.notifyDataSetChanged();
					}
					// OK state is set once after the loop, and only when there is something to
					// show, so an empty first page keeps the no-data state.
					if (!mActivitiesList.isEmpty()) {
						mContainerSLVC.setState(SuperListViewContainer.OK_STATE);
					}
				} else {
					mContainerSLVC.setState(SuperListViewContainer.NODATE_STATE);

					Toast.makeText(getActivity(), "暂无活动列表", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// After a parse error the list stays visible while the container moves to the error state.
				// On a network failure, failed hides the list instead.
				mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
			}

		}
	}

	/**
	 * Network failure hides the list and shows the error state; the container's try-again callback
	 * restarts from page 1 with an empty list.
	 */
	public void failed(String result, int action) {
		mActivitiesListRTRLV.onRefreshComplete();
		mActivitiesListRTRLV.setVisibility(View.GONE);
		mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
	}

}
