/*
 * Fetches the main screen's advertisements and keeps them for the presenter. getAdvertData posts
 * the AES-encoded app id with action code 6. On errCode 0, success AES-decodes the "data" string
 * into a JSON array and refills advertList with one MainAdvertBean per element. It then calls
 * initAdvert on the presenter, which can read the list through getAdList. failed does nothing, so
 * the previous list stays as it was.
 */
package com.miletra.citybaobase.model;

import android.content.Context;
import android.util.Log;

import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.mainPresenter.MainPresenter;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.beautydali.MainAdvertBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAdvertModel implements NetWorkInterface {
    private MainPresenter mPresenter;
    private Context mContext;
    /**
     * Cleared and refilled in place when it already holds items. When it is empty it is replaced
     * by a new list, so a reference taken from getAdList before the first load does not see the
     * items added later.
     */
    private ArrayList<MainAdvertBean> advertList=new ArrayList<>();
    public MainAdvertModel(MainPresenter mPresenter) {
        this.mPresenter=mPresenter;
        mContext= mPresenter.getContext();
    }

    public void getAdvertData(){
        JSONObject jb = new JSONObject();
        try {
            jb.put("appId","YOUR_APP_ID");
            Log.v("AppLog", "加密前==>" + jb.toString());
            String data= AES.encode(jb.toString());
            Log.v("AppLog","加密后==>"+data);
            HttpProxy mHttpProxy=new HttpProxy();
            mHttpProxy.makePost(this,data,"http://api.backend.example:8062/web/advert/getAdvertList",6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy; it is filled by the time initAdvert runs.
     */
    public ArrayList<MainAdvertBean> getAdList() {
        return advertList;
    }

    @Override
    public void success(String jString, int action) {
            JSONObject j;
            try {
                j = new JSONObject(jString);
                if (j.getInt("errCode")==0){
                    // Logs only whether the encoded data string is empty, not its content.
                    Log.v("AppLog",j.getString("data").isEmpty()+"解密前====");
                    String data= AES.decode(j.getString("data"));
                    Log.v("AppLog","轮播页解密后===》》》》"+data);
                    //String转jsonArray
                    JSONArray nn=new JSONArray(data);
                    // Clearing here means each successful reply replaces the old ads instead of
                    // adding to them.
                    if (advertList!=null&&advertList.size()>0){
                        advertList.clear();
                    }else{
                        advertList=new ArrayList<>();
                    }
                    for (int i = 0; i < nn.length(); i++) {
                        MainAdvertBean ab=new MainAdvertBean();
                        JSONObject ss= (JSONObject) nn.opt(i);
                        // getString throws JSONException if any of the three keys is missing. That
                        // ends the loop with advertList partly filled and skips initAdvert.
                        String advertLogo = ss.getString("advertLogo");
                        Log.v("AppLog","advertLogo=="+advertLogo);
                        String advertTitle= ss.getString("advertTitle");
                        Log.v("AppLog","advertTitle=="+advertTitle);
                        String advertUrl = ss.getString("advertUrl");
                        Log.v("AppLog","advertUrl=="+advertUrl);
                        ab.setAdvertLogo(advertLogo);
                        ab.setAdvertTitle(advertTitle);
                        ab.setAdvertUrl(advertUrl);
                        advertList.add(ab);
                    }
                    // The presenter is told only after every array element has been copied.
                    mPresenter.initAdvert();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void failed(String errorMessage, int action) {
    }
}
