/*
 * Robolectric tests for the account screens: the three-step password reset and the profile editor.
 * Reset goes from the phone screen to the SMS code screen to the new-password screen, each opened
 * with the intent the last one started. A correct code is read from the store's last SMS code for
 * the phone, and the reset is refused when no code was checked. Profile edits open an editor from
 * a row of the personal centre, deliver its result back by hand, and are then checked in the store
 * and in a freshly opened centre.
 */
package com.miletra.citybaobase.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.loginandregister.ui.EditInformtionActivity;
import com.miletra.citybaobase.loginandregister.ui.Edit_Sign_InformtionActivity;
import com.miletra.citybaobase.loginandregister.ui.GetPassWordActivity;
import com.miletra.citybaobase.loginandregister.ui.GetPassWordThreeActivity;
import com.miletra.citybaobase.loginandregister.ui.GetPassWordTwoActivity;
import com.miletra.citybaobase.loginandregister.ui.IndividualCenterActivity;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        GetPassWordActivity phone = app.start(GetPassWordActivity.class);
        // The phone number reaches the code screen as the IPhoneNum extra.
        app.type(phone, R.id.iphone, AppRule.PHONE);
        app.click(phone, R.id.yanzheng_btn);
        Intent toCode = shadowOf(phone).getNextStartedActivity();
        assertEquals(AppRule.PHONE, toCode.getStringExtra("IPhoneNum"));

        GetPassWordTwoActivity code = app.start(GetPassWordTwoActivity.class, toCode);
        // Picks a code that always differs from the last one sent: "111111" when that code is
        // "000000", else "000000".
        app.type(code, R.id.mCodeET, "000000".equals(app.store().lastSmsCode(AppRule.PHONE)) ? "111111" : "000000");
        app.click(code, R.id.mNextB);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The code the store last recorded for this phone is the one that passes.
        app.type(code, R.id.mCodeET, app.store().lastSmsCode(AppRule.PHONE));
        app.click(code, R.id.mNextB);
        Intent toPassword = shadowOf(code).getNextStartedActivity();
        assertEquals(AppRule.PHONE, toPassword.getStringExtra("mPhone"));

        GetPassWordThreeActivity password = app.start(GetPassWordThreeActivity.class, toPassword);
        // A five-character password fails the format check; "newpass1" passes and the flow ends on
        // the login screen.
        app.type(password, R.id.edit_phone_pwd, "12345");
        app.click(password, R.id.ready_set);
        assertEquals("密码格式有误，请输入正确的密码", ShadowToast.getTextOfLatestToast());
        app.type(password, R.id.edit_phone_pwd, "newpass1");
        app.click(password, R.id.ready_set);
        assertEquals(LoginPreActivity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());

        // The new password signs in and the old one is then refused with a wrong-password toast.
        app.signIn(AppRule.PHONE, "newpass1");
        app.login(new Intent(), AppRule.PHONE, AppRule.PASSWORD);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetWithoutACheckedCodeIsRefused() {
        // Opens step three straight away, so no code was checked for this phone; it must refuse
        // and start nothing.
        GetPassWordThreeActivity password = app.start(GetPassWordThreeActivity.class, new Intent().putExtra("mPhone", AppRule.PHONE));
        app.type(password, R.id.edit_phone_pwd, "newpass1");
        app.click(password, R.id.ready_set);
        assertEquals("请先验证手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(password).getNextStartedActivity());
    }

    /** Opens the editor from the row, types text, confirms, and hands the result back. */
    private Activity edit(IndividualCenterActivity center, int row, Class<? extends Activity> editor, String text) {
        // The row click must start the given editor class, checked before the editor is started.
        center.findViewById(row).performClick();
        Intent toEditor = shadowOf(center).getNextStartedActivity();
        assertEquals(editor.getName(), toEditor.getComponent().getClassName());
        Activity edit = app.start(editor, toEditor);
        app.type(edit, R.id.edit, text);
        app.click(edit, R.id.confirm_btn);
        // Only a confirmed edit finishes the editor; only then is its result passed to the centre
        // and the main looper settled so the centre can update.
        if (edit.isFinishing()) {
            shadowOf(center).receiveResult(toEditor, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
            app.settle();
        }
        return edit;
    }

    @Test
    public void profileEditsAreKept() {
        app.signIn();
        IndividualCenterActivity center = app.start(IndividualCenterActivity.class, new Intent().putExtra("title", "我"));
        assertEquals("我", ((TextView) center.findViewById(R.id.mTitleTV)).getText().toString());
        assertEquals("金华市民", ((TextView) center.findViewById(R.id.mNickNameTV)).getText().toString());

        // Empty text is refused: the editor stays open with a toast and no result is sent back.
        Activity emptyEdit = edit(center, R.id.mNickNameRL, EditInformtionActivity.class, "");
        assertFalse(emptyEdit.isFinishing());
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        edit(center, R.id.mNickNameRL, EditInformtionActivity.class, "新昵称");
        edit(center, R.id.mSignRL, Edit_Sign_InformtionActivity.class, "新签名");
        // The nickname is written to user 1001's row in the store.
        assertEquals("新昵称", app.store().find("users", "pkid", "1001").get("nickName").getAsString());
        // Clearing the held user makes the reopened centre show what was saved, not what the
        // earlier screen held.
        UserInfoManager.setUser(null);
        IndividualCenterActivity reopened = app.start(IndividualCenterActivity.class, new Intent().putExtra("title", "我"));
        assertEquals("新昵称", ((TextView) reopened.findViewById(R.id.mNickNameTV)).getText().toString());
        assertEquals("新签名", ((TextView) reopened.findViewById(R.id.mSignTV)).getText().toString());
        assertTrue(reopened.findViewById(R.id.mHeadIV).isShown());
    }
}
