/*
 * Robolectric tests for login, the phone check before a password reset, and the AES cipher used
 * for the protocol. Each login goes through app.login with an intent, phone and password, and the
 * test then reads the finishing state, the next started activity, the toast and the user
 * UserInfoManager returns. A successful login both stores the user and, unless ISGOMAIN is false,
 * opens MainActivity. Stopping StubServer shows the connection-failure path.
 */
package com.miletra.citybaobase.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.MainActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.loginandregister.ui.GetPassWordActivity;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void loginStoresTheUserAndGoesHome() {
        assertNull(UserInfoManager.getUser(RuntimeEnvironment.getApplication()));
        LoginPreActivity login = app.login(new Intent(), AppRule.PHONE, AppRule.PASSWORD);

        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Clearing the held user still lets getUser return the nickname and token, which must
        // match user 1001's stored token.
        UserInfoManager.setUser(null);
        assertEquals("金华市民", UserInfoManager.getUser(login).getNickName());
        assertEquals(app.store().find("users", "pkid", "1001").get("userToken").getAsString(), UserInfoManager.getUser(login).getUserToken());
    }

    @Test
    public void loginAskedForByAnotherScreenOnlyFinishes() {
        // With ISGOMAIN false the login screen finishes and starts nothing, returning to the
        // screen that asked.
        LoginPreActivity login = app.login(new Intent().putExtra("ISGOMAIN", false), AppRule.PHONE, AppRule.PASSWORD);
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedLoginsStoreNothing() {
        LoginPreActivity login = app.login(new Intent(), AppRule.PHONE, "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(UserInfoManager.getUser(login));

        // A phone of only a space counts as empty, so the phone is trimmed before the check.
        app.login(new Intent(), " ", AppRule.PASSWORD);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        app.login(new Intent(), AppRule.PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The stored token stays empty, so none of the refused logins wrote a token.
        assertEquals("", app.store().find("users", "pkid", "1001").get("userToken").getAsString());

        StubServer.stop();
        app.login(new Intent(), AppRule.PHONE, AppRule.PASSWORD);
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfoManager.getUser(login));
    }

    @Test
    public void forgotPasswordChecksThePhone() {
        GetPassWordActivity screen = app.start(GetPassWordActivity.class);
        // Seven digits fail the format check before any request; an eleven-digit number with no
        // account is refused and starts nothing.
        app.type(screen, R.id.iphone, "1380000");
        app.click(screen, R.id.yanzheng_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        app.type(screen, R.id.iphone, "13900000009");
        app.click(screen, R.id.yanzheng_btn);
        assertEquals("您输入的手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void protocolCipherRoundTripsAndRejectsGarbage() {
        // The encoded text must not contain the plain field name; decoding restores the exact
        // input.
        String coded = AES.encode("{\"userPhone\":\"13800000001\"}");
        assertFalse(coded.contains("userPhone"));
        assertEquals("{\"userPhone\":\"13800000001\"}", AES.decode(coded));
        // Text that is not cipher text and empty input both decode to an empty string rather than
        // throwing.
        assertEquals("", AES.decode("not cipher text"));
        assertEquals("", AES.decode(""));
    }
}
