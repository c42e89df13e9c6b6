/*
 * Tests GovAffairsDetailsActivity, which loads the URL from its intent into a WebView and offers a
 * share dialog with three targets. Sharing to index 0 or 1 needs the com.tencent.mm package.
 * Without it, a toast is shown and no activity starts. Index 2 starts SinaShareActivity, which
 * checks for com.sina.weibo before handing the text off. Packages are installed through the
 * Robolectric package-manager shadow. A non-empty logoImage extra attaches an image stream to the
 * share, and an empty one attaches none.
 */
package com.miletra.citybaobase.govermentaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.beautydali.thirdshare.SinaShareActivity;
import com.miletra.citybaobase.govermentaffairs.ui.GovAffairsDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailShareTest {

    private static final String PAGE = "http://api.cityservice.example:8062/web/csb/news/114.html";
    /**
     * SHARE_URL is the share module address with PAGE percent-encoded into its url parameter plus
     * a city parameter. The shares are expected to carry it after the title.
     */
    private static final String SHARE_URL = "http://api.appservice.example:3000/web/common/shareModule.html?url="
            + "http%3A%2F%2Fapi.cityservice.example%3A8062%2Fweb%2Fcsb%2Fnews%2F114.html&city=jinhua&appId=YOUR_APP_ID";

    @Rule
    public final AppRule app = new AppRule();

    private GovAffairsDetailsActivity detail(String logo) {
        // The logo argument decides whether shares carry an image: an empty string leads to no
        // EXTRA_STREAM.
        Intent intent = new Intent().putExtra("mURL", PAGE).putExtra("MainTitle", "市政府召开常务会议")
                .putExtra("logoImage", logo).putExtra("mTitle", "动态信息");
        return app.start(GovAffairsDetailsActivity.class, intent);
    }

    /** Opens the share dialog and taps target (0 微信好友, 1 微信朋友圈, 2 新浪微博). */
    private Intent share(Activity page, int target) {
        // The share grid is found in the latest dialog's window, and the target index is passed as
        // both position and id.
        page.findViewById(R.id.share3).performClick();
        GridView targets = AppRule.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        targets.performItemClick(null, target, target);
        app.settle();
        // When no activity was started, for example when the target app is missing, this returns
        // null.
        return shadowOf(page).getNextStartedActivity();
    }

    private static void install(String packageName) {
        // Registering a PackageInfo with just the package name is enough for the screen to treat
        // that app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void showsThePageAndSharesToWeChat() {
        GovAffairsDetailsActivity page = detail("http://api.backend.example:8062/img/news.png");
        assertEquals("动态信息", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(PAGE, shadowOf(AppRule.find(page.findViewById(R.id.show_containerRL), WebView.class)).getLastLoadedUrl());

        assertNull(share(page, 0));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        Intent friend = share(page, 0);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", friend.getComponent().getClassName());
        assertTrue(friend.getStringExtra(Intent.EXTRA_TEXT).contains(SHARE_URL));
        assertNotNull(friend.getParcelableExtra(Intent.EXTRA_STREAM));

        // The second target starts the timeline component. The page title is the subject, and with
        // an empty logo no image is attached.
        Intent moments = share(detail(""), 1);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertEquals("市政府召开常务会议", moments.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(moments.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharesToWeiboThroughItsScreen() {
        Intent toWeibo = share(detail(""), 2);
        assertEquals(SinaShareActivity.class.getName(), toWeibo.getComponent().getClassName());
        // For the third target, the title and share URL are joined with no separator and passed in
        // the "content" extra.
        assertEquals("市政府召开常务会议" + SHARE_URL, toWeibo.getStringExtra("content"));

        // Without com.sina.weibo installed, the screen shows a toast and finishes without starting
        // anything.
        SinaShareActivity missing = app.start(SinaShareActivity.class, toWeibo);
        assertEquals("请先安装新浪微博", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());

        install("com.sina.weibo");
        SinaShareActivity weibo = app.start(SinaShareActivity.class, toWeibo);
        app.settle();
        // With the package installed, the text goes straight to com.sina.weibo, and the screen
        // finishes after handing it off.
        Intent handed = shadowOf(weibo).getNextStartedActivity();
        assertEquals("com.sina.weibo", handed.getPackage());
        assertEquals("市政府召开常务会议" + SHARE_URL, handed.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(handed.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(weibo.isFinishing());

        // The same flow from a page that has a logo passes an image stream along with the text.
        SinaShareActivity withLogo = app.start(SinaShareActivity.class, share(detail("http://api.backend.example:8062/img/news.png"), 2));
        app.settle();
        assertNotNull(shadowOf(withLogo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
