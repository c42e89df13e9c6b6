/*
 * Covers the settings screens against the stub server and the stub push service. A guest sees no
 * exit button and no rows that need an account. A signed-in user reaches each sub-screen; exit
 * clears the stored user, unbinds the push account and sends the next main screen to login. The
 * reminder screen saves only when it is left with something changed, and it mirrors the
 * notification switch into the push service's do-not-disturb window. Password change and feedback
 * both check their input before the server is involved.
 */
package com.miletra.citybaobase.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.citybao.jinhua.R;
import com.google.gson.JsonObject;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.MainActivity;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;
import com.miletra.citybaobase.setting.ui.AboutActivity;
import com.miletra.citybaobase.setting.ui.EditPwdActivity;
import com.miletra.citybaobase.setting.ui.EditPwdTwoActivity;
import com.miletra.citybaobase.setting.ui.FeedBackActivity;
import com.miletra.citybaobase.setting.ui.NewMessageNotificationActivity;
import com.miletra.citybaobase.setting.ui.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Class name of the activity this one last started; Robolectric removes each intent as it is
     * read, so two calls in a row read two different starts.
     */
    private String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsOpenTheirScreensAndExitSignsOut() {
        SettingActivity guest = app.start(SettingActivity.class);
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.exit_btn).getVisibility());
        // For a guest the three account rows are GONE, while the exit button above is only
        // INVISIBLE.
        for (int row : new int[]{R.id.mSetMessageConfigRL, R.id.mEditPassWordRL, R.id.mFeedBackRL}) {
            assertEquals(View.GONE, guest.findViewById(row).getVisibility());
        }

        app.signIn();
        // Signing in binds the user's id 1001 as the push account.
        assertEquals("1001", PushServiceFactory.getCloudPushService().getAccount());
        SettingActivity settings = app.start(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.exit_btn).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.mEditPassWordRL).getVisibility());
        app.click(settings, R.id.mSetMessageConfigRL);
        assertEquals(NewMessageNotificationActivity.class.getName(), next(settings));
        app.click(settings, R.id.mEditPassWordRL);
        assertEquals(EditPwdActivity.class.getName(), next(settings));
        app.click(settings, R.id.mFeedBackRL);
        assertEquals(FeedBackActivity.class.getName(), next(settings));
        app.click(settings, R.id.bt_aboutRL);
        assertEquals(AboutActivity.class.getName(), next(settings));

        app.click(settings, R.id.exit_btn);
        // Exit returns to the main screen, and a main screen started after it forwards to the
        // login choice because no user is stored.
        assertEquals(MainActivity.class.getName(), next(settings));
        assertNull(UserInfoManager.getUser(settings));
        assertNull(PushServiceFactory.getCloudPushService().getAccount());
        assertEquals(LoginPreActivity.class.getName(), next(app.start(MainActivity.class)));
    }

    private NewMessageNotificationActivity reminders(int mess, int voice, int shake) {
        // getSharedPreferences needs a context, so a started SettingActivity is used; named
        // preferences belong to the app, so the reminder screen started next reads these values.
        SharedPreferences.Editor saved = app.start(SettingActivity.class).getSharedPreferences("RemindConfig", Context.MODE_PRIVATE).edit();
        saved.putInt("messRemind", mess).putInt("voiceRemind", voice).putInt("shakeRemind", shake).commit();
        return app.start(NewMessageNotificationActivity.class);
    }

    private static void back(Activity screen) {
        // Calls onKeyDown on the activity directly instead of dispatching the key through its
        // window.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void reminderSwitchesAreSavedOnTheServerAndSetDoNotDisturb() throws Exception {
        app.signIn();
        NewMessageNotificationActivity unchanged = reminders(1, 2, 1);
        // The opened notification arrives through the stub push service's broadcast, and the toast
        // text shows the app reacted to it.
        PushServiceFactory.getCloudPushService().openNotification(unchanged, "评论回复", "有人回复了您");
        app.settle();
        assertEquals("onEventMainThread收到了消息：打开了通知 评论回复", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, unchanged.findViewById(R.id.iv_switch_close_sound).getVisibility());
        assertEquals(View.VISIBLE, unchanged.findViewById(R.id.iv_switch_open_vibrate).getVisibility());
        back(unchanged);
        app.settle();
        assertTrue(unchanged.isFinishing());
        // Leaving without a change must not send anything: the user record gets no remind object.
        assertFalse(app.store().find("users", "pkid", "1001").has("remind"));

        NewMessageNotificationActivity off = reminders(1, 2, 1);
        // Starting from 1, 2, 1, one click on the vibrate row is expected to show notifications as
        // closed and hide the sound row.
        app.click(off, R.id.rl_switch_vibrate);
        assertEquals(View.VISIBLE, off.findViewById(R.id.iv_switch_close_notification).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.rl_switch_sound).getVisibility());
        back(off);
        app.settle();
        assertTrue(off.isFinishing());
        JsonObject remind = app.store().find("users", "pkid", "1001").getAsJsonObject("remind");
        assertEquals(2, remind.get("messRemind").getAsInt());
        // Traced through the stub push service: the window 0:00 to 23:59 gives start 0 and end
        // 23*60+59 = 1439, so every minute of the day falls inside it and the delivery below is
        // dropped; the badge reads 2 without it.
        assertArrayEquals(new int[]{0, 0, 23, 59}, PushServiceFactory.getCloudPushService().getDoNotDisturb());
        assertEquals(2, off.getSharedPreferences("RemindConfig", Context.MODE_PRIVATE).getInt("messRemind", 0));
        MainActivity home = app.start(MainActivity.class);
        PushServiceFactory.getCloudPushService().deliverNotification(home, "评论回复", "有人回复了您");
        app.settle();
        assertEquals("2", ((TextView) home.findViewById(R.id.mTopMessageCountTV)).getText().toString());

        NewMessageNotificationActivity on = app.start(NewMessageNotificationActivity.class);
        app.click(on, R.id.rl_switch_notification);
        app.click(on, R.id.back_btn);
        // Switching notifications back on sets 0:00 to 0:00, where start equals end and the stub
        // sees no window, so the next delivery gets through and the badge goes from 2 to 3.
        assertArrayEquals(new int[]{0, 0, 0, 0}, PushServiceFactory.getCloudPushService().getDoNotDisturb());
        PushServiceFactory.getCloudPushService().deliverNotification(home, "评论回复", "有人回复了您");
        app.settle();
        assertEquals("3", ((TextView) home.findViewById(R.id.mTopMessageCountTV)).getText().toString());
        assertEquals(1, app.store().find("users", "pkid", "1001").getAsJsonObject("remind").get("voiceRemind").getAsInt());

        NewMessageNotificationActivity failing = app.start(NewMessageNotificationActivity.class);
        app.click(failing, R.id.rl_switch_sound);
        // With the server stopped, leaving the changed screen must show the failure toast and
        // still finish the screen.
        StubServer.stop();
        back(failing);
        app.settle();
        assertEquals("状态设置失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failing.isFinishing());

        StubServer.start();
        // After the stored token is changed, the app's token no longer matches the store, and the
        // same failure toast is expected.
        app.store().find("users", "pkid", "1001").addProperty("userToken", "signed-in-elsewhere");
        NewMessageNotificationActivity refused = app.start(NewMessageNotificationActivity.class);
        app.click(refused, R.id.rl_switch_sound);
        // Clears the earlier failure toast so the assertion below can only pass on a new one.
        ShadowToast.reset();
        back(refused);
        app.settle();
        assertEquals("状态设置失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeChecksTheOldOneFirst() {
        app.signIn();
        EditPwdActivity old = app.start(EditPwdActivity.class);
        // The show-password toggle must turn the old-password field into plain text; the mask
        // keeps only the input class bits.
        app.click(old, R.id.btn_reister_hide_password);
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) old.findViewById(R.id.pwd_old)).getInputType() & InputType.TYPE_MASK_CLASS);
        app.click(old, R.id.ready_set);
        assertEquals("请填写原始密码", ShadowToast.getTextOfLatestToast());
        // Checks run in order: empty, then a wrong password; only the seeded password moves on to
        // the second step.
        app.type(old, R.id.pwd_old, "wrong1");
        app.click(old, R.id.ready_set);
        assertEquals("密码输入有误", ShadowToast.getTextOfLatestToast());
        app.type(old, R.id.pwd_old, AppRule.PASSWORD);
        app.click(old, R.id.ready_set);
        Intent toNew = shadowOf(old).getNextStartedActivity();
        assertEquals(EditPwdTwoActivity.class.getName(), toNew.getComponent().getClassName());

        EditPwdTwoActivity next = app.start(EditPwdTwoActivity.class, toNew);
        // abc12 is rejected for its format and newpass2 accepted; the success toast comes with a
        // return to settings.
        app.type(next, R.id.edit_phone_pwd, "abc12");
        app.click(next, R.id.ready_set);
        assertEquals("密码格式有误，请输入正确的密码", ShadowToast.getTextOfLatestToast());
        app.type(next, R.id.edit_phone_pwd, "newpass2");
        app.click(next, R.id.ready_set);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SettingActivity.class.getName(), next(next));

        // Signing in with the new password and then failing with the old one shows that the server
        // stored the change.
        app.signIn(AppRule.PHONE, "newpass2");
        app.login(new Intent(), AppRule.PHONE, AppRule.PASSWORD);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackReachesTheServer() {
        FeedBackActivity feedback = app.start(FeedBackActivity.class);
        // An empty message is refused before any request, so the feedback table stays empty.
        app.click(feedback, R.id.mSendB);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.store().table("feedback").size());

        app.type(feedback, R.id.mContentET, "希望增加公交查询");
        app.click(feedback, R.id.mSendB);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加公交查询", app.store().table("feedback").get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(feedback.isFinishing());
    }
}
