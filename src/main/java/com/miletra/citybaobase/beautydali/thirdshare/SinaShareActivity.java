/*
 * Forwards a share request to the Weibo app and then closes. onCreate first checks sina_type and
 * whether the app is installed. When both pass, an AsyncTask fetches the picture with
 * WeChatManager.fetch off the main thread. Its onPostExecute builds an ACTION_SEND intent aimed at
 * that package, lets WeChatManager.attach add the picture, starts the intent and finishes. Every
 * other path finishes at once, after a toast when the app is missing.
 */
package com.miletra.citybaobase.beautydali.thirdshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hands the text of extra "content" to the Weibo app (sina_type 1, the only kind), with the picture
 * of extra "url" when it can be fetched, then closes.
 */
public class SinaShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing sina_type counts as 1, so only an explicit other value skips the share.
        if (getIntent().getIntExtra("sina_type", 1) == 1) {
            if (isWeiboAvaliable()) {
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... voids) {
                        return WeChatManager.fetch(getIntent().getStringExtra("url"));
                    }

                    @Override
                    protected void onPostExecute(Bitmap picture) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.sina.weibo");
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("content"));
                        new WeChatManager(SinaShareActivity.this).attach(intent, picture);
                        startActivity(intent);
                        finish();
                    }
                }.execute();
                // Returning here stops the finish below from closing the activity before
                // onPostExecute has started the share; onPostExecute finishes it itself.
                return;
            } else {
                Toast.makeText(this, "请先安装新浪微博", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    private boolean isWeiboAvaliable() {
        try {
            // getPackageInfo throws when the package is not installed, and the catch turns that
            // into false.
            getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
