/*
 * Tests the forum tab, the post detail screen and the comment screen against the server's seeded
 * posts and comments, each time signed in as the same seeded user. forumTab builds a new
 * MainActivity, taps the tab's label and waits for a first page of ten posts. detail opens a post
 * screen as the list does, at position 1. Results between screens are replayed by hand with
 * receiveResult, so each test checks both what a screen hands back and how the screen below
 * applies it.
 */
package dev.elmerix.ixiaocun.moudle.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.moudle.forum.domain.Comment;
import dev.elmerix.ixiaocun.moudle.forum.domain.ForumList;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1 forum tab, F2 post detail, F3 comment replies, against the stand-in server. */
public class ForumTest extends AppTest {

    private static ListAdapter forumList(MainActivity main) {
        // The adapter is null until the tab's list is set up, so callers check it first.
        return ((ListView) main.findViewById(R.id.lv_forum_list)).getAdapter();
    }

    private static MainActivity forumTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.tap(main, "论坛"));
        // Ten is the first page's size; pulling up later brings the total to twelve.
        TestServer.await(() -> forumList(main) != null && forumList(main).getCount() == 10);
        return main;
    }

    private static ForumDetailActivity detail(String postCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class)
                .putExtra("postCode", postCode).putExtra("position", 1);
        // Position 1 is handed back in the detail screen's result.
        return Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
    }

    /** Types text, sends it, and waits until the screen shows it outside the input box. */
    private static void send(Activity activity, int input, String text, int button) {
        EditText box = (EditText) activity.findViewById(input);
        box.setText(text);
        activity.findViewById(button).performClick();
        // An EditText is itself a TextView, so only once the box is empty can a matching text come
        // from the posted content.
        TestServer.await(() -> box.getText().length() == 0 && Screen.texts(activity).contains(text));
    }

    @Test
    public void forumTabPagesAndKeepsReadMarksAfterRestart() {
        Users.signedIn("13700001234");
        MainActivity main = forumTab();
        assertEquals("小区门口的桂花开了，满街都是香味", ((ForumList) forumList(main).getItem(0)).getTitle());
        // pull up: the next page follows the last post shown
        SmartRefreshLayout refresh = (SmartRefreshLayout) main.getSupportFragmentManager()
                .findFragmentByTag("tab" + MainActivity.TAB_FOURM).getView().findViewById(R.id.refreshLayout);
        // A drag from y 600 up to y 100 within 50 ms triggers loading more.
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        TestServer.await(() -> forumList(main).getCount() == 12);
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            codes.add(((ForumList) forumList(main).getItem(i)).getPost_code());
        }
        // Twelve distinct codes show the second page repeats none of the first.
        assertEquals(12, codes.size());

        // Tapping the second post's title opens P0002 and marks its row as read at once.
        assertTrue(Screen.tap(main, "求推荐附近靠谱的家电维修师傅"));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("P0002", open.getStringExtra("postCode"));
        assertTrue(((ForumList) forumList(main).getItem(1)).isRead());
        // back from the post, its row takes the comment count the post screen hands back
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("position", 1).putExtra("commentNumber", 4));
        // The handed-back count of 4 is kept on the row as the string "4".
        assertEquals("4", ((ForumList) forumList(main).getItem(1)).getComment_number());

        // a new start reads the marks back from the local database
        MainActivity again = forumTab();
        // Only the opened post is marked read; the first post stays unread.
        assertTrue(((ForumList) forumList(again).getItem(1)).isRead());
        assertFalse(((ForumList) forumList(again).getItem(0)).isRead());
    }

    @Test
    public void postDetailLikesCommentsAndReports() {
        Users.signedIn("13700001234");
        ForumDetailActivity post = detail("P0003");
        TestServer.await(() -> Screen.texts(post).contains("周末亲子手工活动报名啦"));
        // The seeded post starts with no comments and no likes.
        assertTrue(Screen.texts(post).containsAll(java.util.Arrays.asList("评论 0", "赞 0")));
        assertTrue(Screen.tap(post, "赞 0"));
        // After a like the button's label becomes "已赞 1".
        TestServer.await(() -> Screen.texts(post).contains("已赞 1"));
        send(post, R.id.et_forum_detail_input, "我家用过楼下王师傅", R.id.btn_forum_detail_commit);
        assertTrue(Screen.texts(post).contains("评论 1"));

        assertTrue(Screen.tap(post, "举报"));
        // Reporting first asks for confirmation in a dialog activity; a res extra of true confirms
        // it.
        Intent dialog = shadowOf(post).getNextStartedActivity();
        assertEquals(CommonSimpleDialog.class.getName(), dialog.getComponent().getClassName());
        shadowOf(post).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("res", true));
        // String.valueOf turns a missing toast into "null" rather than throwing.
        TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("举报成功"));

        post.onBackPressed();
        // Going back hands the new comment count, 1, and the position, 1, to the list.
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertEquals(1, shadowOf(post).getResultIntent().getIntExtra("commentNumber", -1));
        assertEquals(1, shadowOf(post).getResultIntent().getIntExtra("position", -1));
        // the server kept both
        ForumDetailActivity again = detail("P0003");
        ListView comments = (ListView) again.findViewById(R.id.lv_forum_detail);
        // A freshly loaded screen shows the comment and the like, so the server kept both.
        TestServer.await(() -> comments.getAdapter().getCount() == 3
                && Screen.texts(again).containsAll(java.util.Arrays.asList("评论 1", "已赞 1")));
    }

    @Test
    public void commentShowsRepliesAndLikersAndTakesAReply() throws Exception {
        Users.signedIn("13700001234");
        ForumDetailActivity post = detail("P0001");
        ListView comments = (ListView) post.findViewById(R.id.lv_forum_detail);
        TestServer.await(() -> comments.getAdapter().getCount() == 4);
        // Scrolling to row 1 lays out the first comment so its text can be found.
        comments.setSelection(1);
        TestServer.await(() -> Screen.texts(post).contains("是啊，早上下楼就闻到了"));
        // The comment starts with two replies.
        assertTrue(Screen.texts(post).contains("回复 2"));
        assertTrue(Screen.tap(post, "是啊，早上下楼就闻到了"));
        Intent open = shadowOf(post).getNextStartedActivity();
        assertEquals(ForumCommentActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ForumCommentActivity> controller = Robolectric.buildActivity(ForumCommentActivity.class, open).setup();
        ForumCommentActivity comment = controller.get();
        // the likers' avatars come with their own reply
        TestServer.await(() -> Screen.texts(comment).containsAll(java.util.Arrays.asList("楼下那棵最香", "晚上去拍照", "2人赞过"))
                && ((LinearLayout) comment.findViewById(R.id.linear_forum_comment_follow)).getChildCount() == 2);
        // the replies are read again half a second after the reply is taken, while the screen keeps answering
        EditText box = (EditText) comment.findViewById(R.id.et_comment_input);
        // The reply comes after the likers' row has been laid out with one child per liker, two
        // here.
        box.setText("明天一起去看");
        comment.findViewById(R.id.btn_comment_commit).performClick();
        // A hand-rolled loop rather than await. Each turn moves the main looper clock 100 ms, so
        // the half-second delayed reload does come due. Each turn must also finish in under 500 ms
        // of wall time, showing the main thread is never blocked, and the whole wait is bounded at
        // 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (box.getText().length() > 0 || !Screen.texts(comment).contains("明天一起去看")) {
            long turn = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(System.currentTimeMillis() - turn < 500);
            Thread.sleep(10);
            assertTrue(System.currentTimeMillis() < end);
        }

        // The title's left button closes the screen with the updated comment as its result.
        comment.findViewById(R.id.bt_title_left).performClick();
        Intent back = shadowOf(comment).getResultIntent();
        // Two seeded replies plus the new one make 3.
        assertEquals(3, ((Comment) back.getParcelableExtra("comment")).getComment_number());
        // Feeding the result back makes the post's row show "回复 3".
        shadowOf(post).receiveResult(open, Activity.RESULT_OK, back);
        TestServer.await(() -> Screen.texts(post).contains("回复 3"));
    }
}
