/*
 * Downloads bucket objects with a plain HTTP GET and gives the installer a readable address for a
 * saved APK. downLoad streams the body to a file inside an AsyncTask and reports whole
 * percentages. On the main thread it then makes exactly one of the interface's closing calls,
 * chosen by the result code.
 */
package com.miletra.citybaobase.base.oss;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads objects of the app's OSS bucket.
 */
public class OSSHelper {

    /**
     * The object key is appended to this base as it is, so keys must already be valid path text.
     */
    private static final String BUCKET_URL = "http://app-bucket.oss.example:8062/";

    /**
     * The address by which the installer reads an APK downloaded to the app's cache: the
     * FileProvider's from Android 7, before that the file itself, made readable to it.
     */
    public static Uri apkUri(Context context, String localPath) {
        File apk = new File(localPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        }
        // Before Android 7 the installer reads the file directly, so the folder is made enterable
        // and the file readable by everyone.
        apk.getParentFile().setExecutable(true, false);
        apk.setReadable(true, false);
        return Uri.fromFile(apk);
    }

    /**
     * Downloads objectKey to localPath off the main thread, telling mInterface the percentage
     * done and then the file's path, onFailure for an answer without the object, or
     * onNetWorkError when the bucket cannot be reached.
     */
    public static void downLoad(final String localPath, Context context, final OSSInterface mInterface, final String objectKey) {
        new AsyncTask<Void, Integer, Integer>() {
            private static final int DONE = 0;
            private static final int FAILURE = 1;
            private static final int NETWORK_ERROR = 2;

            @Override
            protected Integer doInBackground(Void... voids) {
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(BUCKET_URL + objectKey).build()).execute();
                    // A non-2xx answer ends in onFailure without opening localPath.
                    if (!response.isSuccessful()) {
                        return FAILURE;
                    }
                    // This is -1 when the server sends no length, and progress then stays at 0
                    // until the final 100.
                    long total = response.body().contentLength();
                    long done = 0;
                    int reported = -1;
                    byte[] buffer = new byte[8192];
                    // Both streams are closed before the result is returned, on error too.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(localPath)) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Only changed values are published, and 100 is held back until the
                            // file is closed. For example, a 1000-byte body read in 300-byte
                            // chunks reports 30, 60 and 90, then 100 once after the loop.
                            if (percent != reported && percent < 100) {
                                reported = percent;
                                publishProgress(percent);
                            }
                        }
                    }
                    publishProgress(100);
                    return DONE;
                } catch (IOException e) {
                    Log.e("OSSDownLoad", "下载失败", e);
                    // Any connection, read or write error, including one partway through the file,
                    // counts as a network error; the partly written file stays at localPath.
                    return NETWORK_ERROR;
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                mInterface.onProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Runs on the main thread after all the progress calls.
                if (result == DONE) {
                    mInterface.onSuccess(localPath);
                } else if (result == FAILURE) {
                    mInterface.onFailure();
                } else {
                    mInterface.onNetWorkError();
                }
            }
        }.execute();
    }
}
