/*
 * Sends a traffic-violation query for the user's token and opens a web page for the result.
 * illegalQuery keeps the token and posts plain JSON with the token and empty car, engine and class
 * numbers, using action code 3. success opens IllegaActicity with the list page when errCode is 0,
 * or with the index page when errCode is 40086. Both carry the kept token in the query string.
 * Other codes and failed do nothing.
 */
package com.miletra.citybaobase.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.miletra.citybaobase.base.mainPresenter.MainPresenter;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.services.IllegaActicity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainIllegalModel implements NetWorkInterface {
    private MainPresenter mPresenter;
    private Context mContext;
    /**
     * Set by illegalQuery and read in success to build the page address; a later call replaces it.
     */
    private String mToken;

    public MainIllegalModel(MainPresenter mPresenter) {
        this.mPresenter = mPresenter;
        mContext = mPresenter.getContext();
    }

    public void illegalQuery(String token) {
        this.mToken = token;
        JSONObject jb = new JSONObject();
        try {
            jb.put("userToken", token);
            jb.put("carNo", "");
            jb.put("engineNo", "");
            jb.put("classNo", "");
            // This body is sent as plain JSON text, without AES encoding.
            String data = jb.toString();
            Log.v("AppLog", "所需的数据==>" + data);
            HttpProxy mHttpProxy = new HttpProxy();
            mHttpProxy.makePost(this, data, "http://api.backend.example:8062/web/query/wzCars", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String jString, int action) {
        Log.v("AppLog","3原始数据===》》》3");
        JSONObject j;
        try {
            j = new JSONObject(jString);
            if (j.getInt("errCode") == 0) {
                Intent i = new Intent();
                i.setClass(mContext, IllegaActicity.class);
                // Uri.encode percent-escapes characters such as '+' or '/' in the token so the
                // query string stays intact.
                i.putExtra("mURL", "http://h5.partner.example:8556/web/csb/weizhang/list.html?userToken=" + Uri.encode(mToken));
                i.putExtra("mTitle", "违章查询");
                mContext.startActivity(i);
            }else if(j.getInt("errCode") == 40086){
                Intent i = new Intent();
                i.setClass(mContext, IllegaActicity.class);
                i.putExtra("mURL", "http://h5.partner.example:8556/web/csb/weizhang/index.html?userToken=" + Uri.encode(mToken));
                i.putExtra("mTitle", "违章查询");
                mContext.startActivity(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String errorMessage, int action) {
    }
}
