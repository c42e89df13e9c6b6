/*
 * Shows the city keeper screen with its own layout and title text; back takes the clicked View,
 * matching the signature a layout's onClick attribute calls, and finishes the activity.
 */
package com.miletra.citybaobase.citykeeper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.citybao.jinhua.R;

/**
 * 城市管家
 */

public class CityKeeperActivity extends Activity {

    private TextView mTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citykeeper_layout);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mTitleTV.setText("城市管家");
    }

    public void back(View view) {
        finish();
    }
}
