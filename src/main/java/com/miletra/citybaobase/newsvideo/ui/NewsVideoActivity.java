package com.miletra.citybaobase.newsvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.citybao.jinhua.R;

/**
 * 新闻视频
 */
public class NewsVideoActivity extends Activity {

    private TextView mTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_video_layout);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mTitleTV.setText("新闻视频");
    }

    public void back(View view) {
        finish();
    }
}
