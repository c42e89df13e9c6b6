/*
 * Lets the main presenter read the stored user and start a new login through UserInfoManager,
 * using the presenter's context.
 */
package com.miletra.citybaobase.model;

import android.content.Context;

import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.mainPresenter.MainPresenter;
import com.miletra.greendao.User;

public class MainUserModel {
    private MainPresenter mPresenter;
    private Context mContext;
    private User mUser;
    public MainUserModel(MainPresenter mPresenter) {
        this.mPresenter=mPresenter;
        mContext = mPresenter.getContext();
    }

    public User getUser(){
        // Read again on every call; mUser holds only the last value returned.
        mUser = UserInfoManager.getUser(mContext);
        return mUser;
    }

    public void loginAgain(){
        UserInfoManager.logainAgain(mContext,true);
    }
}
