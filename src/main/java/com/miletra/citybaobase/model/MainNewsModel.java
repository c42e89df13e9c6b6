/*
 * Loads the first page of the main screen's news list. getMainNews posts an AES-encoded body with
 * a fixed region code, news type, page index and app id, using action code 1. On errCode 0,
 * success decodes "data", maps each array element to a NewsListBean with Gson and hands the list
 * to addNewsContain. A nonzero errCode shows errMsg in a toast. A JSON error, or a failed request
 * with action 1, calls getNewsFailed.
 */
package com.miletra.citybaobase.model;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.mainPresenter.MainPresenter;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.beautydali.MainAdvertBean;
import com.miletra.citybaobase.interaction.bean.NewsListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNewsModel implements NetWorkInterface {

    private MainPresenter mPresenter;
    private Context mContext;
    /**
     * Cleared and refilled in place when it holds items, and replaced by a new list when it is
     * empty. The list object passed to addNewsContain is this field itself.
     */
    private ArrayList<NewsListBean> mNewsBeans=new ArrayList<>();
    private ArrayList<MainAdvertBean> advertList=new ArrayList<>();
    private String mToken;

    public MainNewsModel(MainPresenter mPresenter) {
        this.mPresenter = mPresenter;
        mContext = mPresenter.getContext();
    }

    public void getMainNews() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("regionCode","330701");
            jb.put("newsType","42");
            // Fixed at "1", so only the first page is requested.
            jb.put("pageIndex","1");
            jb.put("appId","YOUR_APP_ID");
            Log.v("AppLog", "加密前==>" + jb.toString());
            String data= AES.encode(jb.toString());
            Log.v("AppLog","加密后==>"+data);
            HttpProxy mHttpProxy=new HttpProxy();
            mHttpProxy.makePost(this,data,"http://api.backend.example:8062/web/appnews/getnewslist",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String jString, int action) {
        JSONObject j;
        try {
            j = new JSONObject(jString);
            if (j.getInt("errCode")==0) {
                Log.v("AppLog","解密前==》"+j.getString("data"));
                String data= AES.decode(j.getString("data"));
                Log.v("AppLog","解密后======》"+data);
                //String转jsonArray
                JSONArray al=new JSONArray(data);
                //json转NewsListBean
                Gson g=new Gson();
                // Clearing first means each reply replaces the earlier news rather than adding to
                // it.
                if (mNewsBeans!=null&&mNewsBeans.size()>0){
                    mNewsBeans.clear();
                }else{
                    mNewsBeans=new ArrayList<>();
                }
                for (int i = 0; i < al.length(); i++) {
                    // Each element is turned back into a JSON string and mapped by Gson; keys that
                    // match no NewsListBean field are ignored.
                    NewsListBean bean=g.fromJson(al.get(i).toString(), NewsListBean.class);
                    mNewsBeans.add(bean);
                }
                mPresenter.addNewsContain(mNewsBeans);
            } else {
                //错误信息
                Toast.makeText(mContext, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be parsed is reported to the presenter the same way as a failed
            // request.
            mPresenter.getNewsFailed();
        }
    }

    @Override
    public void failed(String errorMessage, int action) {
        // Only action code 1, the code getMainNews uses, is passed on to the presenter.
        if (action == 1){
            mPresenter.getNewsFailed();
        }
    }
}
