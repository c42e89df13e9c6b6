/*
 * Checks the vote screens against the seeded votes and notices. The main list shows each vote's
 * title, period, view and join counts, and marks for joined and closed votes. The first, joined
 * vote opens with the results title. The second, unjoined one opens the voting page, whose right
 * button leads to the user's own votes. A guest asking for their own votes gets a login prompt:
 * cancel closes the screen, and login starts the login screen without going back to main. The
 * user's own list holds two votes, and opening it marks notice 801 read.
 */
package com.miletra.citybaobase.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;
import com.miletra.citybaobase.vote.ui.MyVoteActivity;
import com.miletra.citybaobase.vote.ui.VoteHtmlActivity;
import com.miletra.citybaobase.vote.ui.VoteMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Adds the header count because the list's adapter counts header views in its positions; index
     * 0 is the first data row.
     */
    private static View row(ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /**
     * joined and closed are the expected View visibilities of the joined and closed marks.
     */
    private static void marks(View row, int joined, int closed) {
        assertEquals(joined, row.findViewById(R.id.mInvoledIV).getVisibility());
        assertEquals(closed, row.findViewById(R.id.vote_over).getVisibility());
    }

    @Test
    public void votesShowTheirMarksAndOpenTheirPage() {
        app.signIn();
        VoteMainActivity votes = app.start(VoteMainActivity.class);
        ListView list = AppRule.find(votes.findViewById(R.id.mVoteMianRTRLV), ListView.class);
        View first = row(list, 0);
        assertEquals("最美街巷评选", ((TextView) first.findViewById(R.id.mTitleTV)).getText().toString());
        // The start and end dates are expected run together with no separator.
        assertEquals("起止时间：2026-12-012027-01-15", ((TextView) first.findViewById(R.id.mTimeTV)).getText().toString());
        assertEquals("120", ((TextView) first.findViewById(R.id.mWatchedTV)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.mInvolvedTV)).getText().toString());
        // The four rows cover each combination of joined and closed.
        marks(first, View.VISIBLE, View.GONE);
        marks(row(list, 1), View.GONE, View.GONE);
        marks(row(list, 2), View.VISIBLE, View.VISIBLE);
        marks(row(list, 3), View.GONE, View.VISIBLE);

        app.clickItem(list, 0);
        Intent result = shadowOf(votes).getNextStartedActivity();
        assertEquals(VoteHtmlActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("投票结果", result.getStringExtra("mTitle"));
        assertEquals("301", result.getStringExtra("pikId"));
        app.clickItem(list, 1);
        Intent vote = shadowOf(votes).getNextStartedActivity();
        assertEquals("投票", vote.getStringExtra("mTitle"));
        // The voting page URL ends in this vote's id, 302, where the first vote carried 301 as
        // pikId.
        assertEquals("http://api.cityservice.example:8062/web/csb/vote/302.html", vote.getStringExtra("mURL"));
        VoteHtmlActivity page = app.start(VoteHtmlActivity.class, vote);
        assertEquals("投票", ((TextView) page.findViewById(R.id.mTitleTV)).getText().toString());
        app.click(page, R.id.mRightTV);
        assertEquals(MyVoteActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myVotesNeedALogin() {
        VoteMainActivity guest = app.start(VoteMainActivity.class);
        app.click(guest, R.id.mRightTV);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel must dismiss the prompt and also finish the guest's vote screen.
        ask.findViewById(R.id.mCanleB).performClick();
        assertFalse(ask.isShowing());
        assertTrue(guest.isFinishing());

        VoteMainActivity again = app.start(VoteMainActivity.class);
        app.click(again, R.id.mRightTV);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mLogB).performClick();
        Intent login = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginPreActivity.class.getName(), login.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, so the intent must carry
        // ISGOMAIN as false.
        assertFalse(login.getBooleanExtra("ISGOMAIN", true));
        assertEquals("我的参与", ((TextView) app.start(MyVoteActivity.class).findViewById(R.id.mTitleTV)).getText().toString());
    }

    @Test
    public void myVotesListWhatTheUserJoinedAndReadTheirMessages() {
        app.signIn();
        VoteMainActivity votes = app.start(VoteMainActivity.class);
        app.click(votes, R.id.mRightTV);
        Intent toMine = shadowOf(votes).getNextStartedActivity();
        assertEquals(MyVoteActivity.class.getName(), toMine.getComponent().getClassName());

        MyVoteActivity mine = app.start(MyVoteActivity.class, toMine);
        assertEquals("我的参与", ((TextView) mine.findViewById(R.id.mTitleTV)).getText().toString());
        ListView list = AppRule.find(mine.findViewById(R.id.mVoteMianRTRLV), ListView.class);
        // The adapter count includes header and footer views, so both are taken off to leave the
        // two data rows.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("十佳文明单位投票", ((TextView) row(list, 1).findViewById(R.id.mTitleTV)).getText().toString());
        // Opening the user's list marks notice 801 read and leaves 802 unread.
        assertTrue(app.store().find("notices", "pkid", "801").get("read").getAsBoolean());
        assertFalse(app.store().find("notices", "pkid", "802").get("read").getAsBoolean());
    }
}
