/*
 * View and presenter roles for the password-change screen, covering empty input and the progress
 * dialog.
 */
package com.miletra.citybaobase.setting.contract;

public interface EditPwdContract {
    interface View {

        // 密码为空
        void pwdIsNull();

        void showDialog();

        void hideDialog();

    }

    interface Presenter {


        void inputReady(String password);


        void hideDialog();

        void showDialog();
    }
}
