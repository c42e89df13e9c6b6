package com.miletra.citybaobase.newsvideo.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.socialsecurity.SocialSecurityActivity;

/**
 * 新闻视频: the titled page of the services not yet open, as 社保 is.
 */
public class NewsVideoActivity extends SocialSecurityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.mTitleTV)).setText("新闻视频");
    }
}
