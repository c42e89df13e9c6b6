/*
 * Settings screen contract: the presenter decides button visibility and routes numbered setting
 * items.
 */
package com.miletra.citybaobase.setting.contract;

public interface SettingContract {
    interface Presenter {

        //设置该按钮的可见
        void getButtonVisible();

        //setting中各项设置的改变
        void settingChange(int type);
    }

    interface View {

        //设置该按钮的可见
        void setButtonVisible(boolean isVisible);
    }
}
