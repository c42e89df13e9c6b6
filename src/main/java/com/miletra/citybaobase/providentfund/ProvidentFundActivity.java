package com.miletra.citybaobase.providentfund;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.citybao.jinhua.R;

/**
 * 公积金
 */
public class ProvidentFundActivity extends Activity {

    private TextView mTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provident_fund_layout);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mTitleTV.setText("公积金");
    }

    public void back(View view) {
        finish();
    }
}
