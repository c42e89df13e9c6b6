package com.miletra.citybaobase.beautydali.thirdshare;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Hands a web page to the WeChat app's share screens: share type 0 to a friend, 1 to Moments.
 */
public class WeChatManager {
    private static final String TAG = "WeChatManager";
    private Context mContext;

    public WeChatManager(Context context) {
        this.mContext = context;
    }

    /**
     * A web page to share: title, description, address and an optional picture.
     */
    public static class ShareContentWebpage {
        private final String title;
        private final String content;
        private final String url;
        private final Bitmap picture;

        ShareContentWebpage(String title, String content, String url, Bitmap picture) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.picture = picture;
        }
    }

    public ShareContentWebpage getShareContentWebpag(String title, String content, String url, Bitmap picture) {
        return new ShareContentWebpage(title, content, url, picture);
    }

    /**
     * Downloads the logo off the main thread, then shares the page with it: type 1 to a friend,
     * 2 to Moments. A logo that cannot be had leaves the page without a picture.
     */
    public void downloadWithOKHttp(Context context, final int type, final String logoUrl, final String title, final String shareUrl) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return fetch(logoUrl);
            }

            @Override
            protected void onPostExecute(Bitmap logo) {
                shareByWebchat(getShareContentWebpag(title, "", shareUrl, logo), type - 1);
            }
        }.execute();
    }

    /** The picture at logoUrl, or null when there is none or it cannot be had; not on the main thread. */
    static Bitmap fetch(String logoUrl) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(logoUrl).build()).execute();
            return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
        } catch (IOException | IllegalArgumentException e) {
            Log.v(TAG, "logo " + logoUrl + " " + e);
            return null;
        }
    }

    public void shareByWebchat(ShareContentWebpage content, int shareType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.tencent.mm",
                shareType == 0 ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
        intent.putExtra(Intent.EXTRA_TEXT, content.title + " " + content.content + " " + content.url);
        intent.setType("text/plain");
        attach(intent, content.picture);
        mContext.startActivity(intent);
    }

    /** Keeps the picture, if any, in the cache and hands it on with the intent through the FileProvider. */
    void attach(Intent intent, Bitmap picture) {
        if (picture != null) {
            File file = new File(mContext.getCacheDir(), "share/logo.png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IOException e) {
                Log.v(TAG, "logo not kept " + e);
            }
        }
    }
}
