/*
 * Fetches the current weather for a fixed city and passes it to the presenter. getWeather posts
 * the AES-encoded city name with action code 0. On errCode 0 with non-empty data, success decodes
 * "data", reads realtime.weather and calls setWeather with the temperature and the img code. A
 * nonzero errCode shows errMsg in a toast, and failed does nothing.
 */
package com.miletra.citybaobase.model;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.mainPresenter.MainPresenter;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MainWeatherModel implements NetWorkInterface {
    private MainPresenter mPresenter;
    private Context mContext;

    public MainWeatherModel(MainPresenter mPresenter) {
        this.mPresenter=mPresenter;
        mContext= mPresenter.getContext();
    }

    /**
     *  cityName=金华
     */

    public void getWeather(){
        // The city name is fixed in the code, so no argument is taken.
        JSONObject jb = new JSONObject();
        try {
            jb.put("cityName","金华");
            String data= AES.encode(jb.toString());
            Log.v("AppLog","天气======加密后》》=========" + data);
            HttpProxy mHttpProxy=new HttpProxy();
            mHttpProxy.makePost(this,data,"http://api.backend.example:8062/web/query/weather",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String jString, int action) {
        Log.v("AppLog","0原始数据==》"+jString);
        JSONObject j;
        try {
            j = new JSONObject(jString);
            if (j.getInt("errCode")==0) {
                // An empty data string skips decoding, so setWeather is not called.
                if (!j.getString("data").isEmpty()) {
                    String data= AES.decode(j.getString("data"));
                    // The decoded text must contain realtime.weather as nested objects; a missing
                    // level throws JSONException, which the catch below handles.
                    JSONObject j2=new JSONObject(data).getJSONObject("realtime").getJSONObject
                            ("weather");
                    // The temperature string gets "℃" appended, so "20" becomes "20℃". img must be
                    // an integer string, so "1" gives 1. A non-numeric img throws
                    // NumberFormatException, which the JSONException catch does not cover.
                    mPresenter.setWeather(j2.getString("temperature")+
                            "℃",Integer.valueOf(j2.getString("img")));
                }
            }else {
                //错误信息
                Toast.makeText(mContext, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String errorMessage, int action) {

    }
}
