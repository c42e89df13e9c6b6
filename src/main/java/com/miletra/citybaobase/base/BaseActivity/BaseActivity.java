/*
 * Gives each screen a fixed three-step start and one waiting dialog that it shares. Each subclass
 * fills in the steps, and later steps can use the views found in findView.
 */
package com.miletra.citybaobase.base.BaseActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.miletra.citybaobase.base.view.CommonProgressDialog;

/**
 * Base of the app's screens: onCreate looks the views up (findView), fills them (setDate) and
 * wires their listeners (control), in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private CommonProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        setDate();
        control();
    }

    protected abstract void findView();

    protected abstract void setDate();

    protected abstract void control();

    public void showProgressDialog() {
        // The dialog is created on the first show and reused after that, so repeated calls do not
        // stack dialogs. Tapping outside it does not close it.
        if (mProgressDialog == null) {
            mProgressDialog = new CommonProgressDialog(this);
            mProgressDialog.setMessage("正在加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never created or is not showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
