package com.miletra.citybaobase.providentfund;

import android.os.Bundle;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.socialsecurity.SocialSecurityActivity;

/**
 * 公积金: the titled page of the services not yet open, as 社保 is.
 */
public class ProvidentFundActivity extends SocialSecurityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.mTitleTV)).setText("公积金");
    }
}
