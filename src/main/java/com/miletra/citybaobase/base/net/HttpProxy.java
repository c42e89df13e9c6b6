package com.miletra.citybaobase.base.net;

import com.miletra.citybaobase.base.net.OkHttpFrame.OkHttpAsyncTask;

public class HttpProxy {

    /**
     * Posts param as the form field "param" to url off the main thread; the answer comes back to
     * mInterface on the main thread with the same action.
     */
    public void makePost(NetWorkInterface mInterface, String param, String url, int action) {
        OkHttpAsyncTask.getOkHttpHelperInstence(mInterface, param, url, action).execute();
    }
}
