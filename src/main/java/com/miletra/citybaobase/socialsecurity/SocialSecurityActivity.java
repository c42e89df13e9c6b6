/*
 * Shows the social-security screen from its layout and sets the header title in code; back closes
 * the activity and returns to the screen beneath it.
 */
package com.miletra.citybaobase.socialsecurity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.citybao.jinhua.R;

public class SocialSecurityActivity extends Activity {
	private TextView mTitleTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_security_layout);
		mTitleTV=(TextView) findViewById(R.id.mTitleTV);
		mTitleTV.setText("社保");
	}
	
	public void back(View v) { // 返回
		finish();
	}
	
}
