/*
 * Loads a paged list of news items of one type into a pull-to-refresh list inside a container that
 * switches between loading, empty, error and normal views. getData AES-encodes the page request
 * and posts it with action code 1, and getViewNum posts a clicked item's id with code 0. Both
 * replies come back to success or failed, which branch on that code; only code 1 changes the list,
 * the page counter and the container state. mPage is the next page to ask for: pull-down,
 * try-again and onResume reset it to 1, and only a non-empty reply advances it.
 */
package com.miletra.citybaobase.govermentaffairs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.miletra.citybaobase.base.BaseActivity.BaseFragment;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.view.SuperListViewContainer;
import com.miletra.citybaobase.govermentaffairs.adapter.GovermentAffairsAdapter;
import com.miletra.citybaobase.govermentaffairs.bean.GovermentAffairsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicInformationFragment extends BaseFragment implements NetWorkInterface {
    String TAG = "DynamicInformation";
    String mTitle = "动态信息";
    String mNewsType = "40";
    private PullToRefreshListView mGoverAffListRTRLV;
    /**
     * success also reads this field and treats a reply as page 1 whenever it is 1, whatever page
     * the request carried.
     */
    private int mPage = 1;
    private GovermentAffairsAdapter adapter;
    private SuperListViewContainer mContainerSLVC;
    /**
     * The same list object is handed to the adapter, so every add or clear here is what the rows
     * show after notifyDataSetChanged.
     */
    private List<GovermentAffairsBean> mGovermentAffairsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dynamic_information_layout, container, false);
        mContainerSLVC = (SuperListViewContainer) view.findViewById(R.id.mGoverAffListRTRLV);
        // The list view is built in code and handed to the container, which decides what to show
        // from the state passed to setState.
        mGoverAffListRTRLV = new PullToRefreshListView(getActivity());
        // BOTH enables pull-down, which restarts at page 1, and pull-up, which asks for the page
        // held in mPage.
        mGoverAffListRTRLV.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new GovermentAffairsAdapter(getActivity(), mGovermentAffairsList);
        mGoverAffListRTRLV.setAdapter(adapter);
        mPage = 1;
        getData(mPage);
        // Empties rows kept from an earlier view; a page-1 reply clears the list again in success
        // anyway.
        mGovermentAffairsList.clear();
        mContainerSLVC.setmListRTRLV(mGoverAffListRTRLV);
        mContainerSLVC.setState(SuperListViewContainer.LOADING_STATE);
        mContainerSLVC.setTryAgain(new SuperListViewContainer.SuperListViewContainerInterface() {
            @Override
            public void tryAgain() {
                mGovermentAffairsList.clear();
                mPage = 1;
                getData(mPage);
            }
        });
        mGoverAffListRTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), GovAffairsDetailsActivity.class);
                // The click position runs one ahead of the backing list, so item position - 1
                // supplies the URL, title and logo that the detail activity reads from these
                // extras.
                intent.putExtra("mURL", mGovermentAffairsList.get(position - 1).getUrl());
                intent.putExtra("MainTitle", mGovermentAffairsList.get(position - 1).getMain_title());
                intent.putExtra("logoImage", mGovermentAffairsList.get(position - 1).getLogo());
                intent.putExtra("mTitle", mTitle);
                // Reports the view with action code 0 before the detail screen opens; its reply is
                // only logged.
                getViewNum(position);
                startActivity(intent);
            }
        });
        mGoverAffListRTRLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                getData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up sends the current mPage without changing it; success advances it only
                // when the reply holds items, so after the last page another pull-up asks for that
                // same page again.
                getData(mPage);
            }
        });
        return view;
    }

    /**
     * Posts the region, the item's id and the app id as plain JSON, not AES-encoded as in getData,
     * under action code 0; position is the list click position, so it is shifted back by one.
     */
    private void getViewNum(int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionCode", "330701");
            json.put("newsId", mGovermentAffairsList.get(position - 1).getPkid());
            json.put("appId", "YOUR_APP_ID");
            Log.v(TAG, "加密前==>" + json.toString());
            String s = json.toString();
            Log.v(TAG, "加密后==>" + s);
            new HttpProxy().makePost(this, s, "http://api.appservice.example:8062/web/appnews/getnewsDetail", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field, so the page sent is the argument, and every caller here
     * passes the field. The JSON holds region, app id, news type and page index and is AES-encoded
     * before the post.
     */
    public void getData(int mPage) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionCode", "330701");
            json.put("appId", "YOUR_APP_ID");
            json.put("newsType", mNewsType);
            json.put("pageIndex", mPage);
            Log.v(TAG, "加密前==>" + json.toString());
            String s = AES.encode(json.toString());
            Log.v(TAG, "加密后==>" + s);
            new HttpProxy().makePost(this, s, "http://api.appservice.example:8062/web/appnews/getnewslist", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String s, int ACTION) {
        // Runs for both action codes, so even a view-count reply makes the list visible and stops
        // any pull animation.
        hideProgressDialog();
        mGoverAffListRTRLV.setVisibility(View.VISIBLE);
        mGoverAffListRTRLV.onRefreshComplete();
        if (ACTION == 1) {
            // The clear runs before parsing, so a page-1 reply empties the list even if parsing
            // then fails; the adapter hears of it at once.
            if (mPage == 1) {
                mGovermentAffairsList.clear();
                adapter.notifyDataSetChanged();
            }
            Log.v(TAG, "1原始数据==》" + s);
            try {
                JSONObject j = new JSONObject(s);
                if (j.getInt("errCode") == 0) {
                    Log.v(TAG, "解密前==》" + j.getString("data"));
                    String s1 = AES.decode(j.getString("data"));
                    Log.v(TAG, "解密后======》" + s1);
                    JSONArray al = new JSONArray(s1);
                    Gson g = new Gson();
                    for (int i = 0; i < al.length(); i++) {
                        GovermentAffairsBean mGovermentAffairsBean = g.fromJson(al.get(i).toString(), GovermentAffairsBean.class);
                        Log.v("===>", String.valueOf(mGovermentAffairsBean.getLogo()));
                        mGovermentAffairsList.add(mGovermentAffairsBean);
                    }
                    // Example: page 1 with zero items shows the empty state; page 1 with 10 items
                    // moves mPage to 2 and shows the list; page 2 with zero items keeps mPage at 2
                    // and stays in the normal state because the list is not empty.
                    if (mPage == 1 && al.length() == 0) {
                        mContainerSLVC.setState(SuperListViewContainer.NODATE_STATE);
                    }
                    if (al.length() > 0) {
                        mPage++;
                    }
                    if (!mGovermentAffairsList.isEmpty()) {
                        mContainerSLVC.setState(SuperListViewContainer.OK_STATE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-zero errCode shows the server's errMsg and moves the container to
                    // the error state; a page-1 reply has already emptied the list.
                    Toast.makeText(getActivity(), j.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
            }
        } else if (ACTION == 0) {
            Log.v(TAG, "原始数据==》" + s);
        }
    }

    @Override
    public void failed(String s, int ACTION) {
        // A failed view count (ACTION 0) leaves the list as it is.
        if (ACTION == 0) {
            return;
        }
        // A failed list request hides the list and shows the error state, whose try-again reloads
        // page 1.
        mGoverAffListRTRLV.onRefreshComplete();
        mGoverAffListRTRLV.setVisibility(View.GONE);
        mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
        hideProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a detail page the list is loaded afresh from page 1, so the next pull-up asks
        // for page 2; the first resume finds it still empty and leaves the load to onCreateView.
        if (!mGovermentAffairsList.isEmpty()) {
            mPage = 1;
            getData(mPage);
        }
    }
}
