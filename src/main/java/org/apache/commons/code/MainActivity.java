package org.apache.commons.code;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;

import com.citybao.jinhua.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView advertisement = new ImageView(this);
		advertisement.setImageResource(R.mipmap.advertisement);
		setContentView(advertisement);
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		menu.add(R.string.abc_action_bar_home_description);
		return true;
	}


}
