package com.miletra.citybaobase.beautydali.thirdshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hands the text of extra "content" to the Weibo app (sina_type 1, the only kind), then closes.
 */
public class SinaShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("sina_type", 1) == 1) {
            if (isWeiboAvaliable()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.sina.weibo");
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("content"));
                startActivity(intent);
            } else {
                Toast.makeText(this, "请先安装新浪微博", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    private boolean isWeiboAvaliable() {
        try {
            getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
