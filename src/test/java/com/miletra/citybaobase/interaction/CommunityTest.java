/*
 * Robolectric tests for the community: the post list and the user's own list, a post's detail
 * screen, and the comment detail screen reached from a post or from a message. Helpers open post
 * 501 from its list row, type into the chat box and send, pull a screen's scroll view to load
 * more, and tap a comment's first reply. After each send the tests read the newest row of the
 * store's replies table, the toast text and the counters on screen. Stopping StubServer makes
 * requests fail, and loading() checks that the progress dialog does not stay shown afterwards. One
 * test runs without a signed-in user to check that sending asks for login.
 */
package com.miletra.citybaobase.interaction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.google.gson.JsonObject;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.base.view.CommonProgressDialog;
import com.miletra.citybaobase.interaction.ui.CommentDetailActivity;
import com.miletra.citybaobase.interaction.ui.ImagePagerActivity;
import com.miletra.citybaobase.interaction.ui.InteractionDetailActivity;
import com.miletra.citybaobase.interaction.ui.InteractionDetailActivity2;
import com.miletra.citybaobase.interaction.ui.InteractionMainActivity;
import com.miletra.citybaobase.interaction.ui.MyInteractionActivity;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * The user id that the stored reply names as replied-to when the signed-in user replies
     * straight to comment 601.
     */
    private static final String BE_REPLIED = "1001";

    @Rule
    public final AppRule app = new AppRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // Subtracts header and footer views from the adapter count so only data rows are counted.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The community's post 501 opened from its row. */
    private InteractionDetailActivity post501() {
        // The post list needs an mTitle extra, which it shows as its title.
        InteractionMainActivity community = app.start(InteractionMainActivity.class, new Intent().putExtra("mTitle", "圈子"));
        ListView list = AppRule.find(community.findViewById(R.id.mContainerSLVC), ListView.class);
        app.clickItem(list, 1);
        // Hands the intent the row click started to a real start of the detail screen, since a
        // started intent alone creates no activity.
        return app.start(InteractionDetailActivity.class, shadowOf(community).getNextStartedActivity());
    }

    private void send(Activity screen, String content) {
        ((EditText) screen.findViewById(R.id.mChatET)).setText(content);
        app.click(screen, R.id.mSendB);
    }

    private void pullUp(Activity screen) {
        // The scrollable content is the second child of the sv container; scrolling to its bottom
        // puts it at the end, where a pull with false loads the next page.
        ScrollView scroll = (ScrollView) ((ViewGroup) screen.findViewById(R.id.sv)).getChildAt(1);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        app.pull(scroll, false);
    }

    /** Binds the comment's row and then the first row, as the list does, and taps the comment's first reply. */
    private void tapFirstReply(Activity screen, int comment) {
        ListView comments = screen.findViewById(R.id.CommentList);
        // Rows are bound with a null convertView, so each call builds a new row view.
        View row = comments.getAdapter().getView(comment, null, comments);
        comments.getAdapter().getView(0, null, comments);
        ((ListView) row.findViewById(R.id.CommentReply)).performItemClick(null, 0, 0);
    }

    private static boolean loading() {
        // Dialogs dismissed earlier can stay in Robolectric's shown list, so isShowing() is
        // checked too.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommonProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject lastReply() {
        // Reads the last element of the replies table, the reply most recently written; an empty
        // table gives index -1 and throws.
        return app.store().table("replies").get(app.store().table("replies").size() - 1).getAsJsonObject();
    }

    @Test
    public void listsPageAndOpenThePostWithItsPictures() {
        app.signIn();
        InteractionMainActivity community = app.start(InteractionMainActivity.class, new Intent().putExtra("mTitle", "圈子"));
        assertEquals("圈子", text(community, R.id.mTitleTV));
        ListView list = AppRule.find(community.findViewById(R.id.mContainerSLVC), ListView.class);
        // The first page holds ten rows and one pull adds two.
        assertEquals(10, rows(list));
        app.pullUp(list);
        assertEquals(12, rows(list));

        MyInteractionActivity mine = app.start(MyInteractionActivity.class);
        assertEquals("我的圈子", text(mine, R.id.mTitleTV));
        // The signed-in user's own list holds five posts.
        assertEquals(5, rows(AppRule.find(mine.findViewById(R.id.mContainerSLVC), ListView.class)));

        InteractionDetailActivity post = post501();
        assertEquals("婺城小李", text(post, R.id.name));
        assertEquals("今天八咏楼的夕阳太美了", text(post, R.id.content));
        assertEquals("2026-12-16 17:20:00", text(post, R.id.timer_tv));
        assertEquals("1", text(post, R.id.suportNum));
        assertEquals("23", text(post, R.id.mCommentNum));
        assertEquals("婺城区八咏路", text(post, R.id.location_tx));
        assertEquals(View.VISIBLE, post.findViewById(R.id.hot_image1).getVisibility());
        // The hot mark is shown and the pin mark is kept invisible, not gone, for this post.
        assertEquals(View.INVISIBLE, post.findViewById(R.id.settop_image).getVisibility());

        GridView pictures = post.findViewById(R.id.gridView);
        assertEquals(2, pictures.getAdapter().getCount());
        // Tapping the second picture passes index 1 and both picture URLs, and the pager's
        // indicator reads 2/2, so it counts from one.
        pictures.performItemClick(null, 1, 1);
        Intent pager = shadowOf(post).getNextStartedActivity();
        assertEquals(1, pager.getIntExtra("image_index", 0));
        assertArrayEquals(new String[]{"http://api.backend.example:8062/img/pic1.png", "http://api.backend.example:8062/img/pic2.png"},
                pager.getStringArrayExtra("image_urls"));
        assertEquals("2/2", text(app.start(ImagePagerActivity.class, pager), R.id.mIndicatorTV));
    }

    @Test
    public void postTakesLikesCommentsRepliesAndEmoji() {
        app.signIn();
        InteractionDetailActivity post = post501();
        ListView comments = post.findViewById(R.id.CommentList);
        // Ten comments on the first page, and the eleventh arrives after one pull.
        assertEquals(10, comments.getAdapter().getCount());
        View first = comments.getAdapter().getView(0, null, comments);
        assertEquals("拍得真好！", ((TextView) first.findViewById(R.id.textView3)).getText().toString());
        // The first comment shows three replies inline, and the more label gives the count of the
        // rest.
        assertEquals(3, ((ListView) first.findViewById(R.id.CommentReply)).getAdapter().getCount());
        assertEquals("更多9条回复", ((TextView) first.findViewById(R.id.mMoreComment)).getText().toString());
        pullUp(post);
        assertEquals(11, comments.getAdapter().getCount());

        // The like button toggles: the count goes 1 to 2 and shows mLikes, then back to 1 and
        // shows uLikes.
        app.click(post, R.id.mClick_Like);
        assertEquals("2", text(post, R.id.suportNum));
        assertEquals(View.VISIBLE, post.findViewById(R.id.mLikes).getVisibility());
        app.click(post, R.id.mClick_Like);
        assertEquals("1", text(post, R.id.suportNum));
        assertEquals(View.VISIBLE, post.findViewById(R.id.uLikes).getVisibility());

        // Content of spaces only is refused with a toast, so the text is trimmed before the check.
        send(post, "  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText box = post.findViewById(R.id.mChatET);
        box.setSelection(box.length());
        // Builds 1100 'a' characters from a zeroed char array; the box keeps at most 1000
        // characters, so the append is cut.
        box.getText().append(new String(new char[1100]).replace('\0', 'a'));
        assertEquals(1000, box.length());
        send(post, "新的评论");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A new comment raises both counters from 23 to 24 and shows at position 0.
        assertEquals("24", text(post, R.id.mCommentNum));
        assertEquals("24", text(post, R.id.ComNums));
        View newest = comments.getAdapter().getView(0, null, comments);
        assertEquals("新的评论", ((TextView) newest.findViewById(R.id.textView3)).getText().toString());

        // Position 1 is comment 601, moved down by the new comment; its first reply sets the hint
        // to the reply's author.
        tapFirstReply(post, 1);
        assertEquals("回复 婺城小李", ((EditText) post.findViewById(R.id.mChatET)).getHint().toString());
        send(post, "回复你");
        JsonObject reply = lastReply();
        // The stored reply ties to comment 601, names user 1002 as replied-to and reply 700 as
        // parent, and raises the counter to 25.
        assertEquals("601", reply.get("commId").getAsString());
        assertEquals("1002", reply.get("beReplyUserId").getAsString());
        assertEquals("700", reply.get("pId").getAsString());
        assertEquals("25", text(post, R.id.mCommentNum));

        app.click(post, R.id.mFaceB);
        box.setText("好");
        box.setSelection(1);
        ((ViewGroup) post.findViewById(R.id.mEmojiLL)).getChildAt(0).performClick();
        assertEquals("好\uD83D\uDE00", box.getText().toString());
        app.click(post, R.id.mBackSpaceB);
        assertEquals("好", box.getText().toString());
        StubServer.stop();
        send(post, "断网");
        // With the server stopped, the failed send must not leave the progress dialog shown.
        assertFalse(loading());
    }

    @Test
    public void withoutAUserThePostAsksForLogin() {
        InteractionDetailActivity post = post501();
        // Without a user the send shows a login prompt rather than the progress dialog.
        send(post, "评论");
        assertFalse(loading());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.findViewById(R.id.mLogB).performClick();
        Intent login = shadowOf(post).getNextStartedActivity();
        assertEquals(LoginPreActivity.class.getName(), login.getComponent().getClassName());
        // The login button starts the login screen with ISGOMAIN false, so login only finishes and
        // returns here, and the prompt is closed.
        assertFalse(login.getBooleanExtra("ISGOMAIN", true));
        assertFalse(ask.isShowing());
        // Eleven comments remain, so nothing was stored by the refused send.
        assertEquals(11, app.store().table("comments").size());

        CommentDetailActivity comment = app.start(CommentDetailActivity.class, new Intent().putExtra("mTitle", "评论详情")
                .putExtra("mRightTitle", "查看原文").putExtra("pkid", "501").putExtra("commId", "601"));
        send(comment, "回复");
        assertFalse(loading());
        app.click(comment, R.id.mRightTV);
        // The right title button opens the original post, which shows its author.
        assertEquals("婺城小李", text(app.start(InteractionDetailActivity2.class, shadowOf(comment).getNextStartedActivity()), R.id.name));
    }

    @Test
    public void commentScreenPagesRepliesAndTakesReplies() throws Exception {
        // Signs in as a second account, so replies made here name another user as replied-to.
        app.signIn("13800000002", "654321");
        InteractionDetailActivity post = post501();
        ListView comments = post.findViewById(R.id.CommentList);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.mMoreComment).performClick();
        Intent toComment = shadowOf(post).getNextStartedActivity();
        assertEquals("601", toComment.getStringExtra("commId"));
        // The more label opens the comment with beReplyUserId "0", a reply to the comment rather
        // than to a user.
        assertEquals("0", toComment.getStringExtra("beReplyUserId"));
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.replyButton).performClick();
        assertEquals(CommentDetailActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

        CommentDetailActivity comment = app.start(CommentDetailActivity.class, toComment);
        assertEquals("评论详情", text(comment, R.id.mTitleTV));
        // Without an mRightTitle extra the right title view is gone.
        assertEquals(View.GONE, comment.findViewById(R.id.mRightTV).getVisibility());
        assertEquals("拍得真好！", text(comment, R.id.textView3));
        ListView replies = comment.findViewById(R.id.CommentList);
        assertEquals(10, replies.getAdapter().getCount());
        pullUp(comment);
        // Replies page like comments: ten, then twelve after one pull.
        assertEquals(12, replies.getAdapter().getCount());

        send(comment, "回复评论");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(BE_REPLIED, lastReply().get("beReplyUserId").getAsString());
        // After a sent reply the list is back at ten rows, so the send reloads the first page.
        assertEquals(10, replies.getAdapter().getCount());
        // Tapping the second reply targets its author: the stored reply names user 1001 and parent
        // 701.
        replies.performItemClick(null, 1, 1);
        assertEquals("回复 金华市民", ((EditText) comment.findViewById(R.id.mChatET)).getHint().toString());
        send(comment, "回复回复");
        assertEquals("1001", lastReply().get("beReplyUserId").getAsString());
        assertEquals("701", lastReply().get("pId").getAsString());

        StubServer.stop();
        send(comment, "断网");
        assertFalse(loading());
        StubServer.start();
        // Deleting comment 601 from the store before retrying makes the reload fail with the
        // missing-comment toast.
        app.store().table("comments").remove(app.store().find("comments", "commId", "601"));
        app.click(comment, R.id.mTryAgainB);
        assertEquals("评论不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void originalPostOpensFromTheCommentAndTakesALikeACommentAndAReply() {
        app.signIn();
        // Intent shaped as when a message opens the comment, with the right title set and the
        // comment text passed in.
        Intent fromMessage = new Intent().putExtra("mTitle", "评论详情").putExtra("mRightTitle", "查看原文")
                .putExtra("pkid", "501").putExtra("commId", "601").putExtra("commContent", "拍得真好！");
        CommentDetailActivity comment = app.start(CommentDetailActivity.class, fromMessage);
        assertEquals("查看原文", text(comment, R.id.mRightTV));
        app.click(comment, R.id.mRightTV);
        Intent toPost = shadowOf(comment).getNextStartedActivity();
        assertEquals(InteractionDetailActivity2.class.getName(), toPost.getComponent().getClassName());

        InteractionDetailActivity2 post = app.start(InteractionDetailActivity2.class, toPost);
        assertEquals("婺城小李", text(post, R.id.name));
        assertEquals("今天八咏楼的夕阳太美了", text(post, R.id.content));
        assertEquals(2, ((GridView) post.findViewById(R.id.gridView)).getAdapter().getCount());
        app.click(post, R.id.mClick_Like);
        assertEquals("2", text(post, R.id.suportNum));

        send(post, "原文评论");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("24", text(post, R.id.mCommentNum));
        // Position 1 again, since the new comment now sits at position 0.
        tapFirstReply(post, 1);
        send(post, "原文回复");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("原文回复", lastReply().get("replyContent").getAsString());
        // A successful reply empties the chat box.
        assertEquals("", ((EditText) post.findViewById(R.id.mChatET)).getText().toString());
    }
}
