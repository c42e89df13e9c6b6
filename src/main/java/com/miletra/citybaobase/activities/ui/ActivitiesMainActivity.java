/*
 * Adds both list fragments once, in one transaction, to the same container and then only toggles
 * their visibility. Neither fragment is recreated when the tabs change. The tab listeners in
 * control use the two fragment fields, which setDate has already filled because the base class
 * calls setDate before control.
 */
package com.miletra.citybaobase.activities.ui;

import android.view.View;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseFragment;
import com.miletra.citybaobase.base.BaseActivity.BaseFragmentActivity;

/**
 * 活动: business and culture activities as two tabs, each keeping its list while the other shows.
 */
public class ActivitiesMainActivity extends BaseFragmentActivity {
	private TextView mTitleTV;
	private TextView mBusinessTV;
	private TextView mCultureTV;
	BusinessActivitiesFragment mBusinessF;
	CultureActivitiesFragment mCultureF;

	@Override
	protected void findView() {
		setContentView(R.layout.activities_main);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBusinessTV = (TextView) findViewById(R.id.mBusinessTV);
		mCultureTV = (TextView) findViewById(R.id.mCultureTV);
	}

	@Override
	protected void setDate() {
		mTitleTV.setText("活动");
		mBusinessF = new BusinessActivitiesFragment();
		mCultureF = new CultureActivitiesFragment();
		// Hiding the culture fragment in the same commit makes the business tab the one shown
		// first.
		getSupportFragmentManager().beginTransaction().add(R.id.mContainerRL, mBusinessF)
				.add(R.id.mContainerRL, mCultureF).hide(mCultureF).commit();
	}

	@Override
	protected void control() {
		mBusinessTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFragment(mBusinessF, mCultureF);
			}
		});
		mCultureTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFragment(mCultureF, mBusinessF);
			}
		});
	}

	private void switchFragment(BaseFragment shown, BaseFragment hidden) {
		// Tapping the tab that is already shown hides an already hidden fragment and shows a
		// visible one, so nothing changes.
		getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commit();
	}

	public void back(View view) {
		finish();
		// Set right after finish, so the slide animation replaces the default closing transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
