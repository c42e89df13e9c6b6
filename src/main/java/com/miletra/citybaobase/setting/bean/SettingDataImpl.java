/*
 * Data layer for the settings screen that reads the stored user and performs logout. It takes its
 * Context from the SettingPresenter passed in, so that presenter must already hold its Activity
 * when this is built. Logout unbinds the push account, empties the local User table and clears the
 * cached user.
 */
package com.miletra.citybaobase.setting.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.setting.presenter.SettingPresenter;
import com.miletra.greendao.DaoMaster;
import com.miletra.greendao.DaoSession;
import com.miletra.greendao.User;
import com.miletra.greendao.UserDao;

public class SettingDataImpl {


    private SettingPresenter mPresenter;
    private Context mContext;

    public SettingDataImpl(SettingPresenter presenter) {
        mPresenter = presenter;
        mContext = mPresenter.getContext();
    }

    public User getUser() {
        return UserInfoManager.getUser(mContext);
    }

    public void logout() {

        //获取数据库可写入对象DaoMaster
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(mContext,"User",null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster=new DaoMaster(db);
        DaoSession daoSession=daoMaster.newSession();
        UserDao userDao=daoSession.getUserDao();

        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.unbindAccount();

        // Rows are deleted while the helper is still open; closing the helper first would leave
        // the DAO without a usable database.
        userDao.deleteAll();
        helper.close();
        UserInfoManager.setUser(null);

    }
}
