package com.miletra.citybaobase.base.globalmanager;

import android.content.Context;
import android.content.Intent;

import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;
import com.miletra.greendao.DaoMaster;
import com.miletra.greendao.User;
import com.miletra.greendao.UserDao;

import java.util.List;

/**
 * The signed-in user: kept in memory once known, else read from the "User" database that login
 * fills and logout clears.
 */
public class UserInfoManager {

    private static User mUser;

    public static User getUser(Context context) {
        if (mUser == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "User", null);
            List<User> users = new DaoMaster(helper.getWritableDatabase()).newSession().getUserDao().loadAll();
            helper.close();
            mUser = users.isEmpty() ? null : users.get(0);
        }
        return mUser;
    }

    public static void setUser(User user) {
        mUser = user;
    }

    /**
     * Keeps user as the one signed-in user, in the database and in memory.
     */
    public static void saveUser(Context context, User user) {
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "User", null);
        UserDao userDao = new DaoMaster(helper.getWritableDatabase()).newSession().getUserDao();
        userDao.deleteAll();
        userDao.insert(user);
        helper.close();
        setUser(user);
    }

    /**
     * Opens the login screen; goMain says whether a successful login goes on to the home screen.
     */
    public static void logainAgain(Context context, boolean goMain) {
        Intent intent = new Intent(context, LoginPreActivity.class);
        intent.putExtra("ISGOMAIN", goMain);
        context.startActivity(intent);
    }
}
