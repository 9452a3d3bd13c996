/*
 * Tests the discussion screens of a Topic chapter in two tests. The first lists two posts, likes
 * the newest, and checks through Student.call that the server counts the like. It then tries an
 * empty reply and a blank reply, and checks that a typed draft survives the reply screen being
 * destroyed. Sending that draft must reopen the list with three posts, the new one first, and no
 * new dialog. The second reads the post count from the server, opens the comments of the oldest
 * post, and checks the header and the first comment. The helpers build the list screen and read
 * rows past the header adapter.
 */
package com.valrito.u.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.valrito.ContextUtil;
import com.valrito.u.student.NativeApp;
import com.valrito.u.student.R;
import com.valrito.u.student.view.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    /** DiscussionActivity as the learn screen opens a Topic chapter, once it lists that many posts. */
    private static ListView discussion(Intent intent, final int posts) throws Exception {
        // discussion_list is read straight from the activity, and its refreshable view is the
        // ListView that holds the posts.
        final ListView list = Robolectric.buildActivity(DiscussionActivity.class, intent).setup().get()
                .discussion_list.getRefreshableView();
        NativeApp.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checking the adapter type first keeps the cast in rows from failing while the
                // list is still loading.
                return list.getAdapter() instanceof HeaderViewListAdapter && rows(list).getCount() == posts;
            }
        });
        return list;
    }

    /** The list's rows without the pull labels and the header. */
    private static ListAdapter rows(ListView list) {
        // getWrappedAdapter leaves out header and footer views, so position 0 is the first post.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int replies() {
        int n = 0;
        // Counts requests of any method whose path ends in posts/submit, on the server
        // StandInServer.start() returns.
        for (StandInServer.Request r : StandInServer.start().received()) if (r.path.endsWith("posts/submit")) n++;
        return n;
    }

    @Test
    public void listsPostsLikesOneAndPostsAReplyKeepingTheDraft() throws Exception {
        NativeApp.logIn("lina", "secret123");
        ArrayList<Integer> topics = new ArrayList<>();
        topics.add(1113);
        // The list extra carries the chapter's topic ids, here only 1113.
        Intent intent = new Intent(ContextUtil.getContext(), DiscussionActivity.class).putExtra("topicId", 1113).putExtra("list", topics);
        ListView list = discussion(intent, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing());
        final View newest = rows(list).getView(0, null, list);
        assertEquals("插入删除多时用链表。", text(newest, R.id.parent_cont));
        // Row 1 already shows two likes; the like below goes to row 0.
        assertEquals("2", text(rows(list).getView(1, null, list), R.id.like_count));

        // The wait re-reads the same row view, so the count has to change in place after the
        // click.
        newest.findViewById(R.id.Praise_button).performClick();
        NativeApp.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(newest, R.id.like_count));
            }
        });
        // Student.call fetches the posts from the server, so the like is checked there as well as
        // on screen.
        assertTrue(Student.call("posts?chapterId=1113", null).contains("\"postId\":\"9002\",\"username\":\"zhaomin\",\"message\":\"插入删除多时用链表。\",\"createdAt\":\"1457300000000\",\"voteUpCount\":\"1\""));

        // an empty reply sends nothing; one of spaces is refused by the server
        ((android.app.Activity) list.getContext()).findViewById(R.id.reply_go).performClick();
        // The reply button's Intent is taken and used to build Replydiscussion directly.
        Intent replyIntent = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        Replydiscussion reply = Robolectric.buildActivity(Replydiscussion.class, replyIntent).setup().get();
        reply.findViewById(R.id.discussion_send).performClick();
        // An empty reply sends nothing and leaves the screen open.
        assertFalse(reply.isFinishing());
        ((EditText) reply.findViewById(R.id.replys)).setText("   ");
        reply.findViewById(R.id.discussion_send).performClick();
        // A reply of spaces goes out, and the refusal shows 回复失败 while the screen stays open.
        NativeApp.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "回复失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(reply.isFinishing());

        // the draft is kept when the screen goes away
        ActivityController<Replydiscussion> drafting = Robolectric.buildActivity(Replydiscussion.class, replyIntent).setup();
        ((EditText) drafting.get().findViewById(R.id.replys)).setText("链表适合频繁插入。");
        // The text is typed, then the screen is destroyed; a new screen from the same Intent must
        // show it again with time_liner visible.
        drafting.pause().stop().destroy();
        final Replydiscussion again = Robolectric.buildActivity(Replydiscussion.class, replyIntent).setup().get();
        assertEquals("链表适合频繁插入。", ((EditText) again.findViewById(R.id.replys)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.time_liner).getVisibility());

        // Counted before sending so exactly one new submit request can be asserted.
        int sent = replies();
        again.findViewById(R.id.discussion_send).performClick();
        NativeApp.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "回复成功!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(sent + 1, replies());
        // Dialog count before relisting; the reopened list must not show another dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The successful send starts a new DiscussionActivity, which is built here and must list
        // three posts.
        ListView relisted = discussion(shadowOf(again).getNextStartedActivity(), 3);
        // A second DiscussionActivity start after the first would fail this assertion.
        Intent earlier = shadowOf(again).getNextStartedActivity();
        assertFalse(earlier != null && DiscussionActivity.class.getName().equals(earlier.getComponent().getClassName()));
        View mine = rows(relisted).getView(0, null, relisted);
        assertEquals("链表适合频繁插入。", text(mine, R.id.parent_cont));
        assertEquals("lina", text(mine, R.id.user_name));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void showsTheCommentsOfAPost() throws Exception {
        NativeApp.logIn("lina", "secret123");
        // The expected row count is read from the server with a page size of 100, so it follows
        // the server's data.
        int posts = JsonParser.parseString(Student.call("posts?chapterId=1113&pageSize=100", null)).getAsJsonObject()
                .getAsJsonObject("post").getAsJsonArray("dataList").size();
        // Unlike the first test, this Intent has no list extra.
        ListView topic = discussion(new Intent(ContextUtil.getContext(), DiscussionActivity.class).putExtra("topicId", 1113), posts);
        // the oldest post, 9001, is the last row
        View post = rows(topic).getView(posts - 1, null, topic);
        assertEquals("1", text(post, R.id.more_count));
        post.findViewById(R.id.more_count).performClick();
        // The comments screen is started through the application, so its Intent is read from the
        // application's started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(CommentActivity.class, intent).setup().get().discussion_list.getRefreshableView();
        // Position 1 of the full adapter shows the topic title and comment count; rows(list) index
        // 0 is the first comment.
        assertEquals("1", text(list.getAdapter().getView(1, null, list), R.id.comment_number));
        assertEquals("线性表讨论", text(list.getAdapter().getView(1, null, list), R.id.topic_title));
        assertEquals("wangtao", text(rows(list).getView(0, null, list), R.id.user_name));
        assertEquals("同意。", text(rows(list).getView(0, null, list), R.id.parent_cont));
    }
}
