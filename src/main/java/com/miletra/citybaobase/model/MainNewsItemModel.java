/*
 * Requests the detail of one news item. getNewsItemClickData posts plain JSON with a fixed region
 * code, the given news id and the app id, using action code 5. success only logs the raw reply,
 * and failed shows the error text in a toast.
 */
package com.miletra.citybaobase.model;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.miletra.citybaobase.base.mainPresenter.MainPresenter;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MainNewsItemModel implements NetWorkInterface {
    private MainPresenter mPresenter;
    private Context mContext;
    public MainNewsItemModel(MainPresenter mPresenter) {
        this.mPresenter=mPresenter;
        mContext= mPresenter.getContext();
    }

    public void getNewsItemClickData(String str){
        JSONObject jb = new JSONObject();
        try {
            jb.put("regionCode","330701");
            // str is sent unchanged as the news id.
            jb.put("newsId",str);
            jb.put("appId","YOUR_APP_ID");
            Log.v("AppLog", "加密前==>" + jb.toString());
            // No AES encoding is applied, so the "after encryption" log line below prints the same
            // text as the one above.
            String data=jb.toString();
            Log.v("AppLog","加密后==>"+data);
            HttpProxy mHttpProxy=new HttpProxy();
            mHttpProxy.makePost(this,data,"http://api.backend.example:8062/web/appnews/getnewsDetail",5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void success(String jString, int action) {
        Log.v("AppLog","加密后==>"+jString);
    }

    @Override
    public void failed(String errorMessage, int action) {
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
