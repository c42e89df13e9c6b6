/*
 * Shows a paged list of votes and opens a chosen vote or the user's own votes. Each load posts an
 * AES-encoded JSON query through HttpProxy with action code 1. The reply comes back to success or
 * failed, which fill the shared mVoreListBeans list behind the adapter and switch the container
 * between loading, data, empty and error states. mPage is shared state: resume, pull-down and
 * retry reset it to 1, and only a non-empty page moves it forward.
 */
package com.miletra.citybaobase.vote.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.miletra.citybaobase.vote.adapter.VoteListAdapter;
import com.miletra.citybaobase.vote.bean.VoreListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调查首页
 */
public class VoteMainActivity extends BaseActivity implements NetWorkInterface{
    RelativeLayout mNoListRL;
    TextView mRightTV;
    /**
     * Backing list handed to VoteListAdapter in setDate; success appends to it in place, so the
     * adapter sees changes only after notifyDataSetChanged.
     */
    private ArrayList<VoreListBean> mVoreListBeans=new ArrayList<>();
    private SuperListViewContainer mContainerSLVC;
    private TextView mTitleTV;
    private VoteListAdapter mAdapter;
    PullToRefreshListView mVoteMianRTRLV;
    private String TAG="VoteMainActivity";
    /**
     * Next page to request. A pull-up sends the current value unchanged, so loading the next page
     * depends on success having already advanced it.
     */
    private int mPage=1;//请求分页
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume lets the list pick up changes made on a vote page,
        // such as a new vote, after the user comes back.
        mPage=1;
        getNewsListData(mPage);
    }
    @Override
    protected void findView() {
        setContentView(R.layout.vote_main);
        mTitleTV= (TextView) findViewById(R.id.mTitleTV);
        mContainerSLVC= (SuperListViewContainer) findViewById(R.id.mVoteMianRTRLV);
        mNoListRL= (RelativeLayout) findViewById(R.id.mNoListRL);
        mRightTV= (TextView) findViewById(R.id.mRightTV);
        mNoListRL.setVisibility(View.GONE);
        mRightTV.setVisibility(View.VISIBLE);
    }
    /**
     * 获取网络数据
     * @param mPages
     */
    void getNewsListData(int mPages)
    {
        JSONObject json = new JSONObject();
        try {
            json.put("regionCode", "330701");
            // userToken is sent as an empty string for a guest, so the request shape stays the
            // same whether or not anyone is logged in.
            json.put("voteType", "");
            json.put("pageIndex", mPages);
            json.put("appId", "YOUR_APP_ID");
            if(UserInfoManager.getUser(this)==null){
                json.put("userToken","");
            }else{
                json.put("userToken", UserInfoManager.getUser(this).getUserToken());
            }

            // The whole JSON text is encrypted and posted as the body. If a put throws, the catch
            // only prints the trace and no request is sent, so neither callback fires.
            String mS= AES.encode(json.toString());
            Log.v(TAG, "加密后==>" + mS);

            // Passing this routes the reply to success or failed, and action 1 is the code success
            // checks before it parses anything.
            new HttpProxy().makePost(this,
                    mS,
                    "http://api.vote-service.example:8062/web/appVote/getVoteList", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void setDate() {
        if(UserInfoManager.getUser(this)!=null){
            mRightTV.setVisibility(View.VISIBLE);
        }
        mTitleTV.setText("调查");
        // The list view is built in code and handed to the container. control() uses
        // mVoteMianRTRLV, so it needs this method to have run first.
        mVoteMianRTRLV=new PullToRefreshListView(this);
        mAdapter=new VoteListAdapter(this,mVoreListBeans);
        mVoteMianRTRLV.setAdapter(mAdapter);
        // BOTH enables pull-down (refresh) and pull-up (load more), matching the two callbacks set
        // in control().
        mVoteMianRTRLV.setMode(PullToRefreshBase.Mode.BOTH);
        mContainerSLVC.setmListRTRLV(mVoteMianRTRLV);
        mContainerSLVC.setState(SuperListViewContainer.LOADING_STATE);

    }


    @Override
    protected void control() {
        mContainerSLVC.setTryAgain(new SuperListViewContainer.SuperListViewContainerInterface() {
            @Override
            public void tryAgain() {
                mPage=1;
                getNewsListData(mPage);
            }
        });
        mVoteMianRTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(VoteMainActivity.this,VoteHtmlActivity.class);
                // position - 1 treats list position 0 as a row before the first bean, so tapping
                // position 1 opens bean 0.
                intent.putExtra("mURL", mVoreListBeans.get(position - 1).getUrl());
                Log.v(TAG,"mURL========"+mVoreListBeans.get(position - 1).getUrl());
                intent.putExtra("newsId", mVoreListBeans.get(position - 1).getPkid());
                intent.putExtra("MainTitle",mVoreListBeans.get(position - 1).getTitle());
                intent.putExtra("pikId",mVoreListBeans.get(position - 1).getPkid());
                Log.v(TAG,"PIKID"+mVoreListBeans.get(position - 1).getPkid());
                // An is_voted of "0" opens the page titled 投票结果; any other value gets 投票. A null
                // is_voted would throw here.
                if(mVoreListBeans.get(position - 1).getIs_voted().equals("0")){
                    intent.putExtra("mTitle","投票结果");
                }else{
                    intent.putExtra("mTitle","投票");
                }
                intent.putExtra("myjoin","我的参与");
                startActivity(intent);
            }
        });

        mRightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyJoin(VoteMainActivity.this);
            }
        });


        //下拉刷新、上拉加载
        mVoteMianRTRLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
               // Resetting to 1 makes success clear the list before adding the fresh first page.
               mPage=1;
                getNewsListData(mPage);
                Log.v("aa","下拉刷新");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsListData(mPage);
                Log.v("aa", "上拉加载");
            }


        });

    }

    @Override
    public void success(final String s,int action) {
        hideProgressDialog();
        mVoteMianRTRLV.setVisibility(View.VISIBLE);
        mVoteMianRTRLV.onRefreshComplete();
        if (action == 1) {
            // On page 1 the old rows are dropped before parsing, so a refresh replaces the list
            // rather than appending to it.
            if (mPage == 1) {
                mVoreListBeans.clear();
                mAdapter.notifyDataSetChanged();
            }
            Log.v(TAG, "1原始数据==》" + s);
            try {
                JSONObject j=new JSONObject(s);
                // Only errCode 0 carries data, an AES-encoded JSON array of vote objects; each
                // element is mapped to a VoreListBean with Gson.
                if(j.getInt("errCode")==0){
                    Log.v(TAG,"解密前==》"+j.getString("data"));
                    String str=AES.decode(j.getString("data"));
                    Log.v(TAG,"解密后======》"+str);
                    org.json.JSONArray al =new org.json.JSONArray(str);
                    Gson g = new Gson();
                    for(int i=0;i<al.length();i++){
                        VoreListBean bean = g.fromJson(al.get(i).toString(), VoreListBean.class);
                        mVoreListBeans.add(bean);
                    }
                    Log.v(TAG,"解密前=ddd=》"+mVoreListBeans.size());
                    // For example, if page 1 returns 10 rows, mPage becomes 2 and the next pull-up
                    // asks for page 2. If page 2 returns nothing, mPage stays 2 and the list is
                    // unchanged.
                    if (al.length() > 0) {
                        mPage++;
                    }
                    // The empty state is shown only when the very first page is empty; an empty
                    // later page leaves the existing rows visible.
                    if (mPage == 1 && al.length() == 0) {
                        mContainerSLVC.setState(SuperListViewContainer.NODATE_STATE);
                    }
                    mAdapter.notifyDataSetChanged();
                    if (!mVoreListBeans.isEmpty()) {
                        mContainerSLVC.setState(SuperListViewContainer.OK_STATE);
                    }
                }else{
                    // A non-zero errCode is shown as "no data", not as an error, so the container
                    // offers no retry path that differs from the empty case.
                    mContainerSLVC.setState(SuperListViewContainer.NODATE_STATE);
                    Toast.makeText(this,"暂无投票列表",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply or decoded payload ends in the error state, from which
                // tryAgain reloads page 1.
                mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
            }
        }
    }

    @Override
    public void failed(String s,int action) {
        hideProgressDialog();
        // On network failure the list is hidden and the container's error view with retry takes
        // its place.
        mVoteMianRTRLV.setVisibility(View.GONE);
        mVoteMianRTRLV.onRefreshComplete();
        mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
    }

    public void back(View view){
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    /**
     * 我的参与: the user's votes, or for a guest the login dialog; the vote page's right-hand text opens it too.
     */
    static void openMyJoin(final Activity activity) {
        // A guest gets a non-cancelable dialog, so one of its two buttons must be pressed. Both
        // buttons close the dialog and finish the calling activity; the login button first opens
        // the login page.
        if(UserInfoManager.getUser(activity)==null){
            final View lonV=View.inflate(activity, R.layout.vote_login,null);
            final AlertDialog ad=new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_DARK).setCancelable(false).setView(lonV).create();
            ad.show();
            TextView mLogB= (TextView) lonV.findViewById(R.id.mLogB);
            mLogB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoManager.logainAgain(activity,false);//跳转登录页面
                    ad.dismiss();
                    activity.finish();
                }
            });
            TextView mCanleB= (TextView) lonV.findViewById(R.id.mCanleB);
            mCanleB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                    activity.finish();
                }
            });

        }else{
            // A logged-in user goes straight to MyVoteActivity, and the calling activity stays
            // open.
            Intent intent=new Intent();
            intent.setClass(activity,MyVoteActivity.class);
            activity.startActivity(intent);
        }
    }
}
