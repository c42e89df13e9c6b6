package com.miletra.citybaobase.base;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application: the image loader must be set up before any screen calls displayImage, and the
 * push service before any screen uses it.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.v("push", "注册成功 " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.v("push", "注册失败 " + errorCode + " " + errorMessage);
            }
        });
    }
}
