/*
 * Robolectric tests for the home screen, MainActivity. They run through AppRule, which signs a
 * user in, starts screens and exposes a JSON store whose tables the tests edit before starting a
 * screen, to shape what that screen loads. The checks cover the rendered news rows, weather,
 * message badges and banner, the update and download flow, where each tile and drawer entry leads,
 * and how a guest is treated. StubServer.stop and start make network calls fail and then succeed,
 * so the error and retry paths can be tested. The shared `opens` helper checks one navigation at a
 * time.
 */
package com.miletra.citybaobase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.citybao.jinhua.R;
import com.google.gson.JsonObject;
import com.miletra.citybaobase.activities.ui.ActivitiesMainActivity;
import com.miletra.citybaobase.base.BaseActivity.BaseHtmlActivity;
import com.miletra.citybaobase.govermentaffairs.ui.GovermentAffairsActivity;
import com.miletra.citybaobase.interaction.ui.InteractionMainActivity;
import com.miletra.citybaobase.interaction.ui.MyInteractionActivity;
import com.miletra.citybaobase.loginandregister.ui.IndividualCenterActivity;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;
import com.miletra.citybaobase.news.ui.HomeNewsActivity;
import com.miletra.citybaobase.news.ui.NewsDetailsActivity;
import com.miletra.citybaobase.newsvideo.ui.NewsVideoActivity;
import com.miletra.citybaobase.notice.ui.NoticeMainListActivity;
import com.miletra.citybaobase.providentfund.ProvidentFundActivity;
import com.miletra.citybaobase.services.IdentificationCardActivity;
import com.miletra.citybaobase.services.IllegaActicity;
import com.miletra.citybaobase.setting.ui.FeedBackActivity;
import com.miletra.citybaobase.setting.ui.SettingActivity;
import com.miletra.citybaobase.socialsecurity.SocialSecurityActivity;
import com.miletra.citybaobase.vote.ui.VoteMainActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh AppRule
     * and starts from the same store contents.
     */
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Both overloads cast the found view to TextView, so an id that is missing or names another
     * widget type fails with an exception instead of a failed assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The order matters: signIn runs before the screen starts. Starting MainActivity without
     * signing in takes the guest path, which opens the login screen (see the last test).
     */
    private MainActivity home() {
        app.signIn();
        return app.start(MainActivity.class);
    }

    @Test
    public void homeShowsTheUsersNewsWeatherBadgeAndAdverts() {
        MainActivity home = home();
        assertEquals("金华市民", text(home, R.id.userNameTV));

        LinearLayout news = home.findViewById(R.id.mNewsContainerLL);
        // Ten rows are expected. Row 0 carries only the top marker and row 1 carries only the hot
        // marker, so this test also pins the order of the rows.
        assertEquals(10, news.getChildCount());
        View pinned = news.getChildAt(0);
        assertEquals("八咏楼修缮完成重新开放", text(pinned, R.id.tvTitle));
        assertEquals("2026-12-16 09:50", text(pinned, R.id.mTimeTV));
        // This read count is 13 before any tap. The detail test below expects the stored view_num
        // to be 14 after one tap on this row.
        assertEquals("13浏览", text(pinned, R.id.mReadTV));
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.tvTopNews).getVisibility());
        assertEquals(View.GONE, pinned.findViewById(R.id.tvHotNews).getVisibility());
        View hot = news.getChildAt(1);
        assertEquals(View.VISIBLE, hot.findViewById(R.id.tvHotNews).getVisibility());
        assertEquals(View.GONE, hot.findViewById(R.id.tvTopNews).getVisibility());

        assertEquals("12℃", text(home, R.id.ic_wendu));
        // The weather icon is matched by the resource id its background drawable was created from,
        // not by comparing bitmaps.
        assertEquals(R.mipmap.d1, shadowOf(home.findViewById(R.id.iv_weather).getBackground()).getCreatedFromResId());
        // With the seeded notices the count is 2, and the drawer badge is visible as well.
        assertEquals("2", text(home, R.id.mTopMessageCountTV));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mLeftMessageCountTV).getVisibility());

        // The banner's first child is taken to be its ViewPager, and the adapter count is the
        // number of adverts, here 2.
        ViewPager adverts = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, adverts.getAdapter().getCount());
    }

    @Test
    public void badgeFollowsTheCountAndPushedMessages() {
        MainActivity home = home();
        // A pushed notification raises both badges by one, from 2 to 3, once settle has run.
        PushServiceFactory.getCloudPushService().deliverNotification(home, "评论回复", "有人回复了您");
        app.settle();
        assertEquals("3", text(home, R.id.mTopMessageCountTV));
        assertEquals("3", text(home, R.id.mLeftMessageCountTV));

        // Each notice object is changed in place inside the store table. A MainActivity started
        // afterwards therefore sees no unread notices and hides the top badge.
        for (com.google.gson.JsonElement notice : app.store().table("notices")) {
            notice.getAsJsonObject().addProperty("read", true);
        }
        MainActivity none = app.start(MainActivity.class);
        assertEquals(View.GONE, none.findViewById(R.id.mTopMessageCountTV).getVisibility());

        for (int i = 0; i < 120; i++) {
            // The copy is needed because setting read to false on notice 801 itself would undo the
            // loop above for that notice. Adding 120 unread copies pushes the count past 99, and
            // the badge then shows 99+.
            JsonObject notice = app.store().find("notices", "pkid", "801").deepCopy();
            notice.addProperty("read", false);
            app.store().table("notices").add(notice);
        }
        MainActivity many = app.start(MainActivity.class);
        assertEquals("99+", text(many, R.id.mTopMessageCountTV));
        assertEquals(View.VISIBLE, many.findViewById(R.id.mLeftMessageCountTV).getVisibility());
    }

    @Test
    public void newsErrorViewRetriesOnceTheServerIsBack() throws Exception {
        app.signIn();
        // The server is stopped before the screen starts, so the first news load fails. The
        // container then holds one child: the error view with its retry button.
        StubServer.stop();
        MainActivity home = app.start(MainActivity.class);
        LinearLayout news = home.findViewById(R.id.mNewsContainerLL);
        assertEquals(1, news.getChildCount());
        assertNotNull(news.findViewById(R.id.mErrorRL));

        // The server must be running again before the retry button is clicked. After settle, the
        // same container holds the usual ten rows.
        StubServer.start();
        news.findViewById(R.id.mTryAgainB).performClick();
        app.settle();
        assertEquals(10, news.getChildCount());
    }

    @Test
    public void newsItemOpensItsPageAndCountsAView() throws java.io.IOException {
        MainActivity home = home();
        ((LinearLayout) home.findViewById(R.id.mNewsContainerLL)).getChildAt(0).performClick();
        app.settle();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("八咏楼修缮完成重新开放", detail.getStringExtra("MainTitle"));
        assertEquals("八咏楼修缮完成重新开放（摘要）", detail.getStringExtra("newsText"));
        assertEquals("101", detail.getStringExtra("newsId"));
        assertEquals("本地新闻", detail.getStringExtra("mTitle"));
        assertEquals("http://api.cityservice.example:8062/web/csb/news/101.html", detail.getStringExtra("mURL"));
        assertEquals("http://api.backend.example:8062/img/news.png", detail.getStringExtra("logoImage"));
        assertEquals(14, app.store().find("news", "pkid", "101").get("view_num").getAsInt());
        // The detail URL is fetched directly from the stub server to show it serves a page for
        // item 101. A news id with no entry, 9, gets a 404.
        OkHttpClient http = new OkHttpClient();
        String page = http.newCall(new Request.Builder().url(detail.getStringExtra("mURL")).build()).execute().body().string();
        assertTrue(page.contains("<h1>八咏楼修缮完成重新开放</h1>"));
        assertEquals(404, http.newCall(new Request.Builder().url("http://api.cityservice.example:8062/web/csb/news/9.html").build()).execute().code());
    }

    @Test
    public void bannerTapOpensThatAdvert() {
        MainActivity home = home();
        ViewPager adverts = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // The second page is selected without smooth scrolling.
        adverts.setCurrentItem(1, false);
        app.settle();
        for (int i = 0; i < adverts.getChildCount(); i++) {
            // ViewPager lays its pages side by side and scrolls to the current one. The child
            // whose left edge equals scrollX is therefore the page in view, and only that page is
            // clicked.
            if (adverts.getChildAt(i).getLeft() == adverts.getScrollX()) {
                adverts.getChildAt(i).performClick();
            }
        }
        Intent advert = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseHtmlActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("市民卡线上办理", advert.getStringExtra("mTitle"));
        assertEquals("http://api.cityservice.example:8062/web/csb/advert/2.html", advert.getStringExtra("mURL"));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Setting apkNo to 2 in the app record makes the home screen show its version-too-low
        // dialog at start. Accepting the dialog starts the download.
        app.store().db.getAsJsonObject("app").addProperty("apkNo", 2);
        MainActivity home = home();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本过低需要升级", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();

        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // After the download, the progress dialog sits at 100 and is dismissed. The install intent
        // uses the package-archive MIME type and a content URI, and the content it serves matches
        // the stub APK file in length.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(new File("stubs/server/apk/app-release.apk").length(), home.getContentResolver().openInputStream(install.getData()).available());
        assertFalse(home.isFinishing());
    }

    @Test
    public void underTheLowestVersionCancelClosesHomeAndFailedDownloadsSaySo() {
        // Raising apkLowestNo to 2 makes the update required. Pressing the negative button then
        // finishes the home screen instead of leaving it open.
        app.store().db.getAsJsonObject("app").addProperty("apkLowestNo", 2);
        MainActivity home = home();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.settle();
        assertTrue(home.isFinishing());

        MainActivity again = app.start(MainActivity.class);
        // The server is stopped after the second home screen has shown its dialog but before the
        // download is accepted. The download therefore fails, shows a toast, and the home screen
        // stays open.
        StubServer.stop();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    /**
     * The helper clicks the view, then reads the next started intent. getNextStartedActivity takes
     * intents off a queue, so each call sees the intent its own click produced.
     * IndividualCenterActivity reads its title from the "title" extra where the other screens use
     * "mTitle". A null title or url skips that check. The target is then started with the same
     * intent, and the helper asserts it does not finish at once.
     */
    private void opens(Activity from, int id, Class<? extends Activity> screen, String title, String url) {
        from.findViewById(id).performClick();
        app.settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (title != null) {
            assertEquals(title, intent.getStringExtra(screen == IndividualCenterActivity.class ? "title" : "mTitle"));
        }
        if (url != null) {
            assertEquals(url, intent.getStringExtra("mURL"));
        }
        assertFalse(app.start(screen, intent).isFinishing());
    }

    @Test
    public void everyTileAndDrawerEntryOpensItsScreen() {
        MainActivity home = home();
        String csb = "http://api.cityservice.example:8062/web/csb/";
        opens(home, R.id.mLeftMessageCountRL, NoticeMainListActivity.class, null, null);
        opens(home, R.id.mBrokeNewsRL, MyInteractionActivity.class, null, null);
        opens(home, R.id.mMoreNews, HomeNewsActivity.class, null, null);
        opens(home, R.id.mTourismLL, BaseHtmlActivity.class, "旅游", "http://tour.example/ms-web/app/205?disableWelcome=true");
        opens(home, R.id.news_video, NewsVideoActivity.class, null, null);
        opens(home, R.id.provident_fund, ProvidentFundActivity.class, null, null);
        opens(home, R.id.social_security, SocialSecurityActivity.class, null, null);
        opens(home, R.id.mExpressLL, BaseHtmlActivity.class, "快递查询", csb + "kuaidi/index.html");
        opens(home, R.id.mIdentificationCardLL, IdentificationCardActivity.class, "身份证", csb + "shenfenzheng/index.html");
        opens(home, R.id.mTrainTimetableLL, BaseHtmlActivity.class, "火车时刻", csb + "huocheshike/index.html");
        // The violation-query URL carries the userToken of user 1001, the user signed in by
        // home(), and points at list.html.
        String token = app.store().find("users", "pkid", "1001").get("userToken").getAsString();
        opens(home, R.id.mIllegalLL, IllegaActicity.class, "违章查询", "http://h5.partner.example:8556/web/csb/weizhang/list.html?userToken=" + token);
        opens(home, R.id.ic_weather, BaseHtmlActivity.class, "天气", csb + "weather/index.html?cityName=金华");
        opens(home, R.id.ll_events, ActivitiesMainActivity.class, null, null);
        opens(home, R.id.ll_zw, GovermentAffairsActivity.class, null, null);
        opens(home, R.id.ll_notice, InteractionMainActivity.class, "圈子", null);
        opens(home, R.id.settingsRL, SettingActivity.class, null, null);
        opens(home, R.id.headIV, IndividualCenterActivity.class, "我", null);
        opens(home, R.id.imageView4, VoteMainActivity.class, null, null);
        opens(home, R.id.mFeedBackRL, FeedBackActivity.class, null, null);

        // The ScrollView is taken as child 1 of the ps_scrollview container. It is scrolled to the
        // bottom of its content before app.pull, and pulling there is expected to open
        // HomeNewsActivity.
        ScrollView scroll = (ScrollView) ((ViewGroup) home.findViewById(R.id.ps_scrollview)).getChildAt(1);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        app.pull(scroll, false);
        assertEquals(HomeNewsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void illegalQueryWithoutAUserOrACar() {
        // A guest gets the index page with an empty userToken on the city-service host.
        MainActivity guest = app.start(MainActivity.class);
        opens(guest, R.id.mIllegalLL, IllegaActicity.class, "违章查询", "http://api.cityservice.example:8062/web/csb/weizhang/index.html?userToken=");

        // Signed in as user 1002, the same tile leads to index.html on the partner host. For user
        // 1001 in the test above, it led to list.html.
        app.signIn("13800000002", "654321");
        MainActivity home = app.start(MainActivity.class);
        String token = app.store().find("users", "pkid", "1002").get("userToken").getAsString();
        opens(home, R.id.mIllegalLL, IllegaActicity.class, "违章查询", "http://h5.partner.example:8556/web/csb/weizhang/index.html?userToken=" + token);
    }

    @Test
    public void withoutAUserHomeAsksForLoginAndBackLeaves() {
        // No signIn happens here, so starting the screen immediately starts LoginPreActivity and
        // the name field shows the not-signed-in label.
        MainActivity home = app.start(MainActivity.class);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginPreActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("未登录", text(home, R.id.userNameTV));

        home.findViewById(R.id.headIV).performClick();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginPreActivity.class.getName(), again.getComponent().getClassName());
        // Tapping the avatar as a guest opens login again, this time with ISGOMAIN set to true.
        assertTrue(again.getBooleanExtra("ISGOMAIN", false));

        // onKeyDown consumes the back key (returns true) and starts an intent with the home
        // category instead of finishing the activity.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
