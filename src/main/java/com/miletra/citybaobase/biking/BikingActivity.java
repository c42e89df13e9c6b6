/*
 * Shows the biking screen: onCreate sets the layout and title text, and back takes the clicked
 * View, matching a layout onClick handler, and just closes the activity.
 */
package com.miletra.citybaobase.biking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.citybao.jinhua.R;

/**
 * 骑行
 */

public class BikingActivity extends Activity {

    private TextView mTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biking_layout);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mTitleTV.setText("骑行");
    }

    public void back(View view) {
        finish();
    }
}
