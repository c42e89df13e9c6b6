/*
 * Lists the votes the signed-in user took part in, with pull-down refresh and pull-up paging.
 * getNewsListData posts an AES-encoded JSON request holding the page number and user token;
 * success, for action 1, decodes the reply into VoreListBean items, adds them to the list shared
 * with MyVoteListAdapter and advances mPage. mPage is the paging cursor: onResume, retry and
 * pull-down reset it to 1, which makes the next reply clear the list first. Tapping a row opens
 * VoteHtmlActivity with that vote's url and pkid, and setDate also posts a separate notice update
 * with its own callback.
 */
package com.miletra.citybaobase.vote.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.miletra.citybaobase.vote.adapter.MyVoteListAdapter;
import com.miletra.citybaobase.vote.bean.VoreListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyVoteActivity extends BaseActivity implements NetWorkInterface {
    /**
     * Built in setDate rather than found in the layout; control and success use it, so setDate
     * must run before them.
     */
    PullToRefreshListView mVoteMianRTRLV;
    private TextView mTitleTV;
    private MyVoteListAdapter mAdapter;
    /**
     * Shared by reference with mAdapter; success clears and appends to it in place, then calls
     * notifyDataSetChanged.
     */
    private ArrayList<VoreListBean> mVoreListBeans = new ArrayList<VoreListBean>();
    private String TAG = "MyVoteActivity";
    /**
     * Next page to request. It starts at 1 and success raises it only when a page returns items,
     * so pulling up again after an empty page asks for the same page.
     */
    private int mPage = 1;
    private SuperListViewContainer mContainerSLVC;
    private RelativeLayout mNoListRL;
    TextView mRightTV;

    @Override
    protected void findView() {
        setContentView(R.layout.vote_main);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mContainerSLVC = (SuperListViewContainer) findViewById(R.id.mVoteMianRTRLV);
        mNoListRL = (RelativeLayout) findViewById(R.id.mNoListRL);
        mRightTV = (TextView) findViewById(R.id.mRightTV);
        mRightTV.setVisibility(View.INVISIBLE);
    }

    /**
     * Posts the list request for the given page with this activity as the callback and action code
     * 1, which is how success tells this reply apart. A JSONException while building the body only
     * prints a trace.
     */
    void getNewsListData(int page) {
        // Without a signed-in user there is no list to ask for.
        if (UserInfoManager.getUser(this) == null) {
            return;
        }
        JSONObject jobMain = new JSONObject();
        try {
            jobMain.put("regionCode", "330701");
            jobMain.put("voteType", "");
            jobMain.put("pageIndex", page);
            jobMain.put("userToken",UserInfoManager.getUser(this).getUserToken());
            String enString = AES.encode(jobMain.toString());
            Log.v(TAG, "加密后==>" + enString);
            new HttpProxy().makePost(this, enString,
                    "http://api.service.example:8062/web/appVote/getMyVoteList", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, including coming back from VoteHtmlActivity, rebuilds the
        // list from the first page.
        mPage = 1;
        getNewsListData(mPage);
    }

    @Override
    protected void setDate() {
        mTitleTV.setText("我的参与");
        // The list is created in code and handed to the container that hosts it; Mode.BOTH enables
        // both the pull-down and pull-up gestures.
        mVoteMianRTRLV = new PullToRefreshListView(this);
        mAdapter = new MyVoteListAdapter(this, mVoreListBeans);
        mVoteMianRTRLV.setAdapter(mAdapter);
        mVoteMianRTRLV.setMode(PullToRefreshBase.Mode.BOTH);
        mContainerSLVC.setmListRTRLV(mVoteMianRTRLV);
        // The loading state stays until success or failed sets OK or ERROR.
        mContainerSLVC.setState(SuperListViewContainer.LOADING_STATE);
        JSONObject jobMain = new JSONObject();
        // The notice update runs only for a signed-in user and uses its own callback with action
        // 0, so its reply never reaches this activity's success handler.
        if(UserInfoManager.getUser(this)!=null){
            try {
                jobMain.put("userToken",UserInfoManager.getUser(this).getUserToken());
                jobMain.put("moduleId", "1A630A66986B90646F0BC0104A89FBF7");
                String enString = AES.encode(jobMain.toString());
                Log.v(TAG, "加密后=1=>" + enString);
                HttpProxy mHttpProxy = new HttpProxy();
                mHttpProxy.makePost(new NetWorkInterface() {

                    @Override
                    public void success(String data, int action) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            jsonObject.getInt("errCode");
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void failed(String data, int action) {
                        Toast.makeText(MyVoteActivity.this, "获取消息数据失败",
                                Toast.LENGTH_SHORT).show();

                    }
                }, enString, "http://api.service.example:8062/web/userNotice/updateUserNotice", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void control() {
        mContainerSLVC
                .setTryAgain(new SuperListViewContainer.SuperListViewContainerInterface() {

                    @Override
                    public void tryAgain() {
                        // Retry restarts at page 1, so the reply clears whatever partial list is
                        // left.
                        mPage = 1;
                        getNewsListData(mPage);
                    }
                });
        mVoteMianRTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(MyVoteActivity.this, VoteHtmlActivity.class);
                // Click positions run one ahead of the list index: position 1 reads
                // mVoreListBeans.get(0), and a click at position 0 would ask for index -1.
                intent.putExtra("mURL",
                        mVoreListBeans.get(position - 1).getUrl());
                intent.putExtra("newsId",
                        mVoreListBeans.get(position - 1).getPkid());
                intent.putExtra("mTitle", "投票结果");
                intent.putExtra("myjoin", "");
                startActivity(intent);
            }

        });

    }

    @Override
    public void success(String data, int action) {
        // The refresh spinner is ended for any action, but only action 1 is parsed.
        hideProgressDialog();
        mVoteMianRTRLV.setVisibility(View.VISIBLE);
        mVoteMianRTRLV.onRefreshComplete();
        if (action == 1) {
            if (mPage == 1) {
                // Clearing happens before errCode is checked, so a page-1 reply with an error
                // still empties the backing list.
                mVoreListBeans.clear();
            }
            Log.v(TAG, "1原始数据==》" + data);
            try {
                JSONObject j = new JSONObject(data);
                // errCode 0 means data holds an AES-encoded JSON array with one object per vote,
                // each mapped to a VoreListBean by Gson.
                if (j.getInt("errCode") == 0) {
                    Log.v(TAG, "解密前==》" + j.getString("data"));
                    String decString = AES.decode(j.getString("data"));
                    Log.v(TAG, "解密后======》" + decString);
                    JSONArray al = new JSONArray(decString);
                    Gson g = new Gson();
                    for (int i = 0; i < al.length(); i++) {
                        VoreListBean voreListBean = g.fromJson(al.get(i)
                                .toString(), VoreListBean.class);
                        mVoreListBeans.add(voreListBean);
                    }
                    Log.v(TAG, "解密前=ddd=》" + mAdapter.getCount());
                    // Example: page 1 returning 10 items sets mPage to 2 for the next pull-up; an
                    // empty page leaves mPage unchanged.
                    if (al.length() > 0) {
                        mPage = mPage + 1;
                    }
                    // mPage is still 1 here only when page 1 came back empty, so the empty view
                    // shows just in that case; an empty page 3 leaves mPage at 3 and keeps the
                    // view hidden.
                    mNoListRL.setVisibility(mPage == 1 && al.length() == 0 ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                    mContainerSLVC.setState(SuperListViewContainer.OK_STATE);

                } else {
                    mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
                    Toast.makeText(this, "获取投票列表失败", Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
                mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
            }
        }

        // The refresh listener is installed only here, after a reply, so pull gestures do nothing
        // before the first success, and each later success replaces it with an equal listener.
        // Pull-down resets to page 1; pull-up asks for mPage, which already points past the last
        // page that returned items.
        mVoteMianRTRLV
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
                        getNewsListData(mPage);
                        Log.v("aa", "上拉加载");

                    }
                });
    }


    @Override
    public void failed(String data, int action) {
        // A failed request hides the list and shows the error state, from which tryAgain reloads
        // page 1.
        mVoteMianRTRLV.onRefreshComplete();
        mVoteMianRTRLV.setVisibility(View.GONE);
        hideProgressDialog();
        mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
    }

    public void back(View v) { // 返回
        finish();
        // overridePendingTransition is called right after finish so the right-slide animation
        // applies to this exit.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
