package com.miletra.citybaobase.govermentaffairs.ui;

import android.util.Log;

import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.net.HttpProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政务公开: the list of DynamicInformationFragment for news type 41, its details titled 政务公开.
 */
public class OpenInformationFragment extends DynamicInformationFragment {

    public OpenInformationFragment() {
        mTitle = "政务公开";
    }

    @Override
    public void getData(int mPage) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionCode", "330701");
            json.put("appId", "YOUR_APP_ID");
            json.put("newsType", "41");
            json.put("pageIndex", mPage);
            Log.v(TAG, "加密前==>" + json.toString());
            new HttpProxy().makePost(this, AES.encode(json.toString()), "http://api.appservice.example:8062/web/appnews/getnewslist", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
