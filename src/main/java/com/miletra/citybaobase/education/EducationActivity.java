/*
 * Shows the education screen: onCreate sets the layout before looking up the title view, because
 * findViewById finds nothing until a content view exists, and back finishes the activity.
 */
package com.miletra.citybaobase.education;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.citybao.jinhua.R;

/**
 * 教育
 */

public class EducationActivity extends Activity {

    private TextView mTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.education_layout);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mTitleTV.setText("教育");
    }

    public void back(View view) {
        finish();
    }
}
