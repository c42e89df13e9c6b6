/*
 * Fetches the user's notice count for the main screen. getRemindMessageCount posts the AES-encoded
 * user token with action code 4. success decodes "data" and passes its "num" value to
 * setMessageCount. failed does nothing, so the count shown keeps its previous value.
 */
package com.miletra.citybaobase.model;

import android.content.Context;
import android.util.Log;

import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.mainPresenter.MainPresenter;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MainRemindMessageModel implements NetWorkInterface {
    private MainPresenter mPresenter;
    private Context mContext;

    public MainRemindMessageModel(MainPresenter mPresenter) {
        this.mPresenter = mPresenter;
        mContext = mPresenter.getContext();
    }

    public void getRemindMessageCount(final String token) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("userToken", token);
            Log.v("AppLog", "加密前=1=>" + jb.toString());
            String data = AES.encode(jb.toString());
            Log.v("AppLog", "加密后=1=>" + data);
            HttpProxy mHttpProxy = new HttpProxy();
            mHttpProxy.makePost(this, data, "http://api.backend.example:8062/web/userNotice/getUserNoticeCount", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String jString, int action) {
        JSONObject j;
        try {
            j = new JSONObject(jString);
            // Both checks must hold; an empty data string skips decoding and leaves the
            // presenter's count unchanged.
            if (j.getInt("errCode") == 0 && !j.getString("data").isEmpty()) {
                String data = AES.decode(j.getString("data"));
                Log.v("AppLog", "====1==》" + data);
                // The decoded text must be a JSON object with an integer num; for example
                // {"num":3} gives setMessageCount(3).
                int num = new JSONObject(data).getInt("num");
                mPresenter.setMessageCount(num);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String errorMessage, int action) {

    }
}
