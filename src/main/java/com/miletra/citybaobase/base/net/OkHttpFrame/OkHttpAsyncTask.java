/*
 * Runs one form-encoded POST on a background thread and hands the outcome back to a
 * NetWorkInterface on the UI thread. The factory stores the callback, the parameter string, the
 * URL and an action code. doInBackground posts the parameter and returns the body text or null,
 * and onPostExecute sends that value to success or failed, passing the action code back with
 * either outcome.
 */
package com.miletra.citybaobase.base.net.OkHttpFrame;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.miletra.citybaobase.base.net.NetWorkInterface;

import java.io.IOException;

public class OkHttpAsyncTask extends AsyncTask<Integer, Integer, String> {

    private static final String TAG = "aaaaaa";
    private NetWorkInterface mNetWorkInterface;
    private String mJsonParam;
    private String url;
    /**
     * Caller-chosen code, handed back unchanged to success or failed.
     */
    int action;

    public static OkHttpAsyncTask getOkHttpHelperInstence(NetWorkInterface mInterface, String mParams, String urlParam, int actionPram) {
        return new OkHttpAsyncTask(mInterface, mParams, urlParam, actionPram);
    }

    private OkHttpAsyncTask(NetWorkInterface mInterface, String mParams, String urlParam, int actionPram) {
        this.mNetWorkInterface = mInterface;
        this.mJsonParam = mParams;
        this.url = urlParam;
        this.action = actionPram;
    }

    @Override
    protected String doInBackground(Integer... integers) {
        String mRec = null;
        try {
            OkHttpClient mClient = new OkHttpClient();
            RequestBody mBody = new FormEncodingBuilder().add("param", mJsonParam).build();
            Request mRequest = new Request.Builder().url(url).post(mBody).build();
            Response mResponse = mClient.newCall(mRequest).execute();
            if (mResponse.isSuccessful()) {
                mRec = mResponse.body().string();
            } else {
                mResponse.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRec;
    }

    @Override
    protected void onPostExecute(String result) {
        // Null stands for every failure in doInBackground, so HTTP errors and network exceptions
        // both reach failed with the same fixed message.
        if (result != null) {
            Log.v(TAG, "加密后==>" + result);
            mNetWorkInterface.success(result, action);
        } else {
            mNetWorkInterface.failed("连接服务器失败", action);
        }
    }




}
