/*
 * Shows the settings menu and hands each row tap to a SettingPresenter as a numeric code, so the
 * activity does not decide what each entry does. findView builds the views and the presenter.
 * setDate asks the presenter which buttons to show, and the presenter answers through
 * setButtonVisible. control wires the click listeners.
 */
package com.miletra.citybaobase.setting.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.setting.contract.SettingContract;
import com.miletra.citybaobase.setting.presenter.SettingPresenter;

public class SettingActivity extends BaseActivity implements SettingContract.View {
    private static final String TAG = "SettingActivity";

    private ImageButton mBackBtn;
    private TextView mTitle;
    private TextView mExitBtn;
    private TextView mEditeText;
    private Context mContext;
    RelativeLayout mSetMessageConfigRL;
    TextView mSetMessageConfigTV;
    RelativeLayout mEditPassWordRL;
    RelativeLayout mFeedBackRL;
    RelativeLayout bt_aboutRL;
    private TextView mMessageText;
    private SettingContract.Presenter mPresenter;

    @Override
    protected void findView() {
        setContentView(R.layout.personal_settings);
        mTitle = (TextView)findViewById(R.id.title);
        mBackBtn = (ImageButton)findViewById(R.id.back_btn);
        mSetMessageConfigRL = (RelativeLayout) findViewById(R.id.mSetMessageConfigRL);
        mEditPassWordRL = (RelativeLayout) findViewById(R.id.mEditPassWordRL);
        mFeedBackRL = (RelativeLayout) findViewById(R.id.mFeedBackRL);
        bt_aboutRL = (RelativeLayout) findViewById(R.id.bt_aboutRL);
        mExitBtn = (TextView) findViewById(R.id.exit_btn);
        // This activity is passed for both constructor arguments, and the presenter is created
        // here, before setDate uses it.
        mPresenter = new SettingPresenter(this,this);
    }

    @Override
    protected void setDate() {
        mTitle.setText("设置");
        // The presenter replies through setButtonVisible, which needs the views that findView
        // already looked up.
        mPresenter.getButtonVisible();
    }

    @Override
    protected void control() {
        // Each row passes a fixed code to settingChange: 1 for message reminders, 2 for password,
        // 3 for feedback, 4 for about and 5 for exit. These codes must match the ones the
        // presenter handles.
        mSetMessageConfigRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.settingChange(1);
            }
        });

        bt_aboutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.settingChange(4);
            }
        });

        mFeedBackRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.settingChange(3);
            }
        });

        mEditPassWordRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.settingChange(2);
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen and does not go through the presenter.
                finish();
            }
        });
        mExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.settingChange(5);
            }
        });
    }
    @Override
    public void setButtonVisible(boolean buttonVisible){
        // true shows the exit button and three rows. false hides only the exit button, using
        // INVISIBLE so its space stays, and leaves the rows as the layout set them. The about row
        // is untouched in both cases.
        if(buttonVisible){
            mExitBtn.setVisibility(View.VISIBLE);
            mSetMessageConfigRL.setVisibility(View.VISIBLE);
            mEditPassWordRL.setVisibility(View.VISIBLE);
            mFeedBackRL.setVisibility(View.VISIBLE);
        }else{
            mExitBtn.setVisibility(View.INVISIBLE);
        }
    }
}
