/*
 * Settings presenter that sets a user-dependent button's visibility and turns a numbered menu item
 * into an Activity launch with a slide animation. It builds SettingDataImpl with itself as
 * argument, and that class calls getContext during construction. For that reason mActivity is
 * assigned before the data layer is created.
 */
package com.miletra.citybaobase.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.MainActivity;
import com.miletra.citybaobase.setting.bean.SettingDataImpl;
import com.miletra.citybaobase.setting.contract.SettingContract;
import com.miletra.citybaobase.setting.ui.AboutActivity;
import com.miletra.citybaobase.setting.ui.EditPwdActivity;
import com.miletra.citybaobase.setting.ui.FeedBackActivity;
import com.miletra.citybaobase.setting.ui.NewMessageNotificationActivity;

public class SettingPresenter implements SettingContract.Presenter{

    private SettingContract.View mView;
    private Activity mActivity;
    private SettingDataImpl mDataImpl;

    //presenter和view和dataImpl两两持有，因为在dataImpl中需要调用mPresenter.getContext()
    public SettingPresenter(SettingContract.View mView, Activity mActivity){
        this.mView = mView;
        this.mActivity = mActivity;

        mDataImpl = new SettingDataImpl(this);

    }

    public Context getContext() {
        return mActivity;
    }

    @Override
    public void getButtonVisible() {

        // The button is shown only when a user is stored locally.
        if (mDataImpl.getUser()!=null){
            mView.setButtonVisible(true);
        }else {
            mView.setButtonVisible(false);
        }

    }

    @Override
    public void settingChange(int type) {


        Intent i = new Intent();

        // Types 1 to 4 open a sub-screen; type 5 logs out and returns to MainActivity.
        switch (type){


            //新消息
            case 1:

                i.setClass(mActivity, NewMessageNotificationActivity.class);

                break;

            //密码设置
            case 2:

                i.setClass(mActivity,EditPwdActivity.class);

                break;

            //帮助与反馈
            case 3:


                i.setClass(mActivity,FeedBackActivity.class);

                break;

            //关于
            case 4:

                i.setClass(mActivity,AboutActivity.class);

                break;

            //退出
            case 5:


                i.setClass(mActivity,MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity, so the settings
                // screens are not left on the back stack after logout.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Logout runs before startActivity, so the stored user is already cleared when
                // MainActivity appears.
                mDataImpl.logout();

                break;


        }

        mActivity.startActivity(i);
        mActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

    }
}
