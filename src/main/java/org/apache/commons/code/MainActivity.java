package org.apache.commons.code;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.citybao.jinhua.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.mipmap.advertisement);
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.string.abc_action_bar_home_description, menu);
		return true;
	}


}
