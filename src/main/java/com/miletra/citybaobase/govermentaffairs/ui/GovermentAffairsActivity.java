/*
 * Hosts two news-list fragments under one title bar and switches between them with two tabs.
 * setDate creates both fragments once and shows the dynamic one through replace. After that,
 * switchFragment only hides and shows, adding a fragment the first time it is chosen, so each
 * fragment keeps its list and page state across switches.
 */
package com.miletra.citybaobase.govermentaffairs.ui;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseFragment;
import com.miletra.citybaobase.base.BaseActivity.BaseFragmentActivity;

public class GovermentAffairsActivity extends BaseFragmentActivity {
    private RelativeLayout mContainerRL;
    private TextView mTitleTV;
    private ImageButton mBackIB;
    DynamicInformationFragment mDynamicF;
    OpenInformationFragment mOpenF;

    @Override
    protected void findView() {
        setContentView(R.layout.goverment_affairs_layout);
        mContainerRL = (RelativeLayout) findViewById(R.id.mContainerRL);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mBackIB = (ImageButton) findViewById(R.id.mBackIB);
    }

    @Override
    protected void setDate() {
        mTitleTV.setText("政务");
        // Both instances live as long as the activity, and switchFragment compares against these
        // exact references to choose a branch, so these fields must keep pointing at the fragments
        // that were added.
        mDynamicF=new DynamicInformationFragment();
        mOpenF=new OpenInformationFragment();
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mContainerRL,mDynamicF);
        transaction.commit();


    }

    @Override
    protected void control() {
        findViewById(R.id.mDynamicTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(mDynamicF);
            }
        });
        findViewById(R.id.mOpenTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(mOpenF);
            }
        });
    }

    /**
     * Example: after start only the dynamic fragment is added; tapping the open tab hides it and
     * adds the open one; tapping back hides the open one and shows the existing dynamic one,
     * without rebuilding its view.
     */
    private void switchFragment(BaseFragment mFragment) {
        if (mFragment == mDynamicF) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!mDynamicF.isAdded())
                transaction.hide(mOpenF).add(R.id.mContainerRL, mDynamicF).commit();
            else
                transaction.hide(mOpenF).show(mDynamicF).commit();
        } else {
            if (mFragment == mOpenF) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (!mOpenF.isAdded())
                    transaction.hide(mDynamicF).add(R.id.mContainerRL, mOpenF).show(mOpenF).commit();
                else
                    transaction.hide(mDynamicF).show(mOpenF).commit();
            }
        }
    }

    public void back(View view) {
        finish();
        // Called right after finish, so these animations play as this screen exits.
        overridePendingTransition(R.anim.push_bottom_in,
                R.anim.push_left_out);
    }


}
