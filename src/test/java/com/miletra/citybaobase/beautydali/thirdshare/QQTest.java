/*
 * Tests QQShareActivity. The same activity serves two purposes: with qq_type 3 it handles
 * third-party login, and with types 1 and 2 it handles two kinds of share. The login test starts
 * the activity with the intent the login screen produced. It then checks that the bound user is
 * stored as signed in, that both screens finish, and that MainActivity opens. The share test feeds
 * results to onActivityResult directly.
 */
package com.miletra.citybaobase.beautydali.thirdshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.MainActivity;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void qqLoginSignsInTheBoundUser() {
        LoginPreActivity login = app.start(LoginPreActivity.class);
        app.click(login, R.id.mQQLoginTV);
        Intent toQQ = shadowOf(login).getNextStartedActivity();
        // The QQ login button starts the activity with qq_type 3.
        assertEquals(3, toQQ.getIntExtra("qq_type", 0));

        // Starting the activity with that intent completes the sign-in at once. The share screen
        // and the login screen both finish, and the stored user records the third-party id.
        QQShareActivity qq = app.start(QQShareActivity.class, toQQ);
        assertTrue(qq.isFinishing());
        assertEquals("QQ用户", UserInfoManager.getUser(login).getNickName());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("qq:5B0C2E7F9A13D8E4", app.store().find("users", "nickName", "QQ用户").get("thirdId").getAsString());
    }

    @Test
    public void sharesCompleteAndEndOnCancelOrError() {
        QQShareActivity friends = app.start(QQShareActivity.class, new Intent().putExtra("qq_type", 1));
        assertFalse(friends.isFinishing());
        // A cancelled result for this request code finishes the share screen without a toast.
        // RESULT_FIRST_USER on the same code shows the failure toast, then finishes.
        friends.onActivityResult(10102, Activity.RESULT_CANCELED, null);
        assertTrue(friends.isFinishing());

        QQShareActivity qzone = app.start(QQShareActivity.class, new Intent().putExtra("qq_type", 2));
        assertFalse(qzone.isFinishing());
        qzone.onActivityResult(10102, Activity.RESULT_FIRST_USER, null);
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        assertTrue(qzone.isFinishing());
    }
}
