/*
 * Signs in, opens the notice list and checks it against the seeded store: the item count, one
 * row's title and unread marker, then what a click on the first item does. That click must start
 * the comment detail screen with the comment's ids, author nick and text as extras, and must also
 * record notice 802 as read in the store. A detail screen started from that same intent then shows
 * its right-hand button.
 */
package com.miletra.citybaobase.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.interaction.ui.CommentDetailActivity;
import com.miletra.citybaobase.notice.ui.NoticeMainListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void messagesListNewestFirstAndACommentOneOpensTheComment() {
        app.signIn();
        NoticeMainListActivity messages = app.start(NoticeMainListActivity.class);
        // The list sits inside the container view, so AppRule.find is used to reach the ListView
        // itself before it is read.
        ListView list = AppRule.find(messages.findViewById(R.id.mContainerSLVC), ListView.class);
        // ListView.getCount counts header and footer views as well as data rows.
        assertEquals(2 + 2, list.getCount());
        // Passing null as the recycled view makes the adapter build a fresh row for position 1.
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("评论回复", ((TextView) newest.findViewById(R.id.mNoticeTitleTV)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.mUnreadIV).getVisibility());

        app.clickItem(list, 0);
        Intent comment = shadowOf(messages).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("查看原文", comment.getStringExtra("mRightTitle"));
        assertEquals("501", comment.getStringExtra("pkid"));
        assertEquals("601", comment.getStringExtra("commId"));
        assertEquals("金华市民", comment.getStringExtra("commUserNick"));
        assertEquals("拍得真好！", comment.getStringExtra("commContent"));
        assertTrue(app.store().find("notices", "pkid", "802").get("read").getAsBoolean());
        CommentDetailActivity opened = app.start(CommentDetailActivity.class, comment);
        assertEquals(View.VISIBLE, opened.findViewById(R.id.mRightTV).getVisibility());
    }
}
