/*
 * Passes non-empty password input to EditPwdModel, reports empty input to the view, and forwards
 * dialog show and hide requests to the view.
 */
package com.miletra.citybaobase.setting.presenter;

import android.app.Activity;

import com.miletra.citybaobase.model.EditPwdModel;
import com.miletra.citybaobase.setting.contract.EditPwdContract;

public class EditPwdPresenter implements EditPwdContract.Presenter{

    private EditPwdContract.View mView;
    private Activity mActivity;
    private EditPwdModel model;

    public EditPwdPresenter(EditPwdContract.View mView, Activity mActivity){
        this.mView = mView;
        this.mActivity = mActivity;

        // The model receives this presenter, so it can reach showDialog and hideDialog through it.
        model = new EditPwdModel(mActivity,this);
    }

    @Override
    public void inputReady(String pwd) {

        // A whitespace-only string counts as non-empty and reaches the model; a null pwd would
        // throw here.
        if (!pwd.isEmpty()) {
            model.pwdReadyFirst(pwd);
        }else {
            mView.pwdIsNull();
        }

    }

    @Override
    public void hideDialog() {
        mView.hideDialog();
    }

    @Override
    public void showDialog() {
        mView.showDialog();
    }
}
