/*
 * Drives the About screen against the stub server's app record in two cases. With no newer
 * version, the screen shows the installed number and hides the new-version mark. An update check
 * then ends in a toast, and the about page opens with its URL and title. A call starts once its
 * confirm dialog is accepted. With a newer version added to the store, the screen shows the mark
 * and number and offers an update dialog listing the version history. A confirmed download then
 * runs to completion and asks the system to install the package.
 */
package com.miletra.citybaobase.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.google.gson.JsonObject;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.setting.ui.AboutActivity;
import com.miletra.citybaobase.setting.ui.AboutHtmlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void upToDateAppSaysSoAndOpensItsPages() {
        AboutActivity about = app.start(AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_no)).getText().toString());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.ic_new_attention).getVisibility());
        // No dialog is expected here; the update check is expected to end in the toast read below.
        app.click(about, R.id.newUpdate);
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

        app.click(about, R.id.mAbout);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.portal.example:8062/web/csb/about/versiondes.html?appId=YOUR_APP_ID&appType=1", page.getStringExtra("mURL"));
        assertEquals("关于我们", page.getStringExtra("mTitle"));

        app.click(about, R.id.take_phone);
        // Only the dialog's positive button leads to the call intent, which is read after settle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-0000000", call.getDataString());
    }

    @Test
    public void newerVersionShowsItsHistoryAndDownloads() {
        // The store is edited before AboutActivity starts, because the assertions made right after
        // start already expect version 2.0.
        JsonObject app = this.app.store().db.getAsJsonObject("app");
        app.addProperty("apkNo", 2);
        app.addProperty("apkViewNo", "2.0");
        // Gson's deepCopy gives a separate entry, so setting version_no on it leaves the first
        // entry unchanged; versions then holds two entries, the count checked in the update
        // dialog.
        JsonObject version = app.getAsJsonArray("versions").get(0).getAsJsonObject().deepCopy();
        version.addProperty("version_no", "2.0");
        app.getAsJsonArray("versions").add(version);

        AboutActivity about = this.app.start(AboutActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.ic_new_attention).getVisibility());
        assertEquals("V2.0", ((TextView) about.findViewById(R.id.app_num)).getText().toString());
        this.app.click(about, R.id.newUpdate);
        // The first dialog is cancelled and the check repeated, so the update dialog must be
        // showable again after a cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        this.app.click(about, R.id.newUpdate);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("V2.0", ((TextView) update.findViewById(R.id.version_code)).getText().toString());
        assertEquals(2, ((ListView) update.findViewById(R.id.app_information)).getAdapter().getCount());

        update.findViewById(R.id.dialog_ok).performClick();
        this.app.settle();
        // After the download the latest dialog is the progress dialog, which must read 100 and
        // already be dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package reaches the installer as a content URI.
        assertEquals("content", install.getData().getScheme());
    }
}
