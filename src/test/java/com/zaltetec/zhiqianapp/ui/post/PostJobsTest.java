/*
 * Tests posts from publishing through detail, likes, collections and comments, with Robolectric
 * against the test server. Publishing walks the form field by field through its input screens,
 * pickers and tag chooser. The other tests first create a certified editor and its posts through
 * server calls, then log in with role 1 and open a post with openPost. Input screens are launched
 * by hand from the captured intent and their result fed back with receiveResult. Pickers are
 * driven by finding their ListView columns and confirm button in the dialog's view tree.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.model.Comment;
import com.zaltetec.zhiqianapp.ui.chat.ChatActivity;
import com.zaltetec.zhiqianapp.ui.login.LoginActivty;
import com.zaltetec.zhiqianapp.ui.user.OtherUserActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PostJobsTest extends AppTestCase {

    /** A phone's lists are used by touch; out of touch mode a ListView keeps its footer selected and scrolls to it. */
    @Before
    public void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void editorPublishesAPostFromTheCentreButtonAfterEachMissingFieldIsAskedFor() {
        // Uses role 2; the centre tab at position 2 opens the publish screen rather than a page.
        Activity main = login(newPhone(), 2);
        ((ViewGroup) main.findViewById(R.id.bottomNavigatorView)).getChildAt(2).performClick();
        PublishPostActivity publish = follow(main);
        // nanoTime keeps the title unique, so the search by title below finds this post.
        String title = "收书" + System.nanoTime();

        // Each publish attempt fails on the first empty field, in the order title, category, tags,
        // content. The fields are therefore filled one at a time between attempts.
        click(publish, R.id.btn_post_publish);
        assertEquals("请填写标题", latestToast());
        input(publish, R.id.text_post_title, R.id.edit_post_title, title, "请填写帖子名称");
        click(publish, R.id.btn_post_publish);
        assertEquals("请选择分类", latestToast());
        click(publish, R.id.text_post_sort);
        // Chooses row 1 in both picker columns; the label shows both choices joined by a dash.
        pick(1, 1);
        assertEquals("招聘-特约写手", text(publish, R.id.text_post_sort));
        click(publish, R.id.btn_post_publish);
        assertEquals("请选择标签", latestToast());
        click(publish, R.id.text_post_tags);
        Intent open = nextIntent(publish);
        BookTagSelectActivity tags = launch(BookTagSelectActivity.class, open);
        // Confirming the tag chooser with nothing selected is refused.
        click(tags, R.id.toolbar_right);
        assertEquals("请选择标签", latestToast());
        ViewGroup sorts = tags.findViewById(R.id.container);
        // Clicks six tags, the first three of each of the first two categories: i/3 picks the
        // category and i%3 the tag. The sixth is refused, leaving five.
        for (int i = 0; i < 6; i++) {
            ((ViewGroup) sorts.getChildAt(i / 3).findViewById(R.id.flow_tags)).getChildAt(i % 3).performClick();
        }
        assertEquals("最多只能选5个标签", latestToast());
        click(tags, R.id.toolbar_right);
        // The chosen tags come back as one space-separated string with a trailing space.
        shadowOf(publish).receiveResult(open, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("热血 升级 异世 职场 娱乐 ", text(publish, R.id.text_post_tags));
        click(publish, R.id.btn_post_publish);
        assertEquals("请填写内容", latestToast());
        input(publish, R.id.text_post_content, R.id.edit_post_content, "要完结稿", "请填写帖子内容");
        click(publish, R.id.text_post_price);
        // The server later reports price 30 for this price choice.
        pick(26, 0);
        click(publish, R.id.btn_post_publish);
        idleUntil(publish::isFinishing);
        assertEquals("发布成功", latestToast());

        // Finds the post by its unique title under group 2 and sort 202 and reads it from the
        // first hit.
        JsonObject post = call(token(), "buybooksubject_search", "title", title, "group", 2, "sort", 202, "pageNum", 1)
                .getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("post");
        assertEquals(30, post.get("price").getAsInt());
        assertEquals("要完结稿", post.get("content").getAsString());
        assertEquals(5, post.getAsJsonArray("tags").size());
    }

    @Test
    public void postDetailShowsThePostItsEditorAndTheSitesOtherPosts() {
        // A unique site name lets the editor info line be matched exactly.
        String site = "站" + System.nanoTime();
        String editor = certifiedEditor(site);
        int editorId = call(editor, "user_loginUser").getAsJsonObject().get("id").getAsInt();
        String title = "详情帖" + System.nanoTime();
        int postId = newPost(editor, title);
        int otherId = newPost(editor, "同站帖" + System.nanoTime());
        login(newPhone(), 1);
        PostDetailActivity detail = openPost(postId);

        assertEquals(title, text(detail, R.id.text_post_title));
        assertEquals("¥40 元／千字", text(detail, R.id.text_post_price));
        assertEquals("要完结稿", text(detail, R.id.text_post_content));
        // The info line joins the site, 主编 and the signed count, which is zero for a new editor.
        assertEquals(site + " | 主编 | 成功签约0单", text(detail, R.id.text_editor_info));
        ListView list = detail.findViewById(R.id.swipe_target);
        // Both of the editor's posts are listed. rows reads the wrapped adapter, so header and
        // footer views are not counted.
        assertEquals(2, rows(list).getCount());
        // Position 1 opens the other post, passing its id as postId.
        list.performItemClick(null, 1, 0);
        assertEquals(otherId, nextIntent(detail).getIntExtra("postId", 0));
        click(detail, R.id.rl_editor);
        Intent user = nextIntent(detail);
        assertEquals(OtherUserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(editorId, user.getIntExtra("userId", 0));
        click(detail, R.id.ll_action_chat);
        Intent chat = nextIntent(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(editorId, chat.getIntExtra("userId", 0));

        // A post id the server does not have ends in the not-found toast.
        launch(PostDetailActivity.class, new Intent().putExtra("postId", 999999));
        idleUntil(() -> "书单不存在".equals(latestToast()));
    }

    @Test
    public void likeAndCollectTurnIntoUndoAndAreShownAgainOnTheNextVisit() {
        int postId = newPost(certifiedEditor("站" + System.nanoTime()), "赞帖" + System.nanoTime());
        login(newPhone(), 1);
        PostDetailActivity detail = openPost(postId);

        // Liking switches the label to its undo text. Collecting makes the post the first of the
        // user's favourites.
        click(detail, R.id.ll_action_like);
        assertEquals("点赞成功", latestToast());
        assertEquals("取消赞", text(detail, R.id.text_like));
        click(detail, R.id.ll_action_collect);
        assertEquals("收藏成功", latestToast());
        assertEquals(postId, firstId(call(token(), "favorite_subjects", "pageNum", 1)));
        // A fresh detail screen reads the like and collect state back from the server.
        detail = openPost(postId);
        assertEquals("取消赞", text(detail, R.id.text_like));
        assertEquals("取消收藏", text(detail, R.id.text_collect));
        click(detail, R.id.ll_action_like);
        assertEquals("取消点赞成功", latestToast());
        assertEquals("点赞", text(detail, R.id.text_like));
        click(detail, R.id.ll_action_collect);
        assertEquals("取消收藏成功", latestToast());
        // After both undos, the server lists neither a like nor a favourite for the user.
        assertEquals(0, call(token(), "thumbsup_subjects", "pageNum", 1).getAsJsonArray().size());
        assertEquals(0, call(token(), "favorite_subjects", "pageNum", 1).getAsJsonArray().size());

        // With the token cleared, collecting fails and sends the user to login.
        ConfigUtil.saveValue("token", "");
        click(detail, R.id.ll_action_collect);
        assertEquals("收藏失败", latestToast());
        assertEquals(LoginActivty.class.getName(), nextIntent(detail).getComponent().getClassName());
    }

    @Test
    public void commentsOfAPostAreReadPagedAndWritten() {
        String editor = certifiedEditor("站" + System.nanoTime());
        int postId = newPost(editor, "评论帖" + System.nanoTime());
        // Adds 25 comments, five more than the 20-row first page, oldest first.
        for (int i = 1; i <= 25; i++) {
            call(editor, "comment_add", "objectId", postId, "objectType", 3, "content", "第" + i + "条");
        }
        login(newPhone(), 1);
        PostDetailActivity detail = openPost(postId);
        click(detail, R.id.ll_action_comment);
        PostCommentListActivity comments = follow(detail);
        ListView list = comments.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = comments.findViewById(R.id.swipeToLoadLayout);

        assertEquals(20, rows(list).getCount());
        // The list is newest first, so the last comment added heads it.
        assertEquals("第25条", ((Comment) rows(list).getItem(0)).getContent());
        // Loading more fetches the remaining 5, with the oldest last.
        swipe.setLoadingMore(true);
        settle();
        assertEquals(25, rows(list).getCount());
        assertEquals("第1条", ((Comment) rows(list).getItem(24)).getContent());
        // A further load finds nothing, keeps the 25 rows and ends the loading state.
        swipe.setLoadingMore(true);
        settle();
        assertEquals(25, rows(list).getCount());
        assertFalse(swipe.isLoadingMore());

        // Text made only of spaces is not sent, so the count stays 25.
        type(comments, R.id.edit_comment_send, "   ");
        click(comments, R.id.text_comment_send);
        assertEquals(25, rows(list).getCount());
        // Surrounding spaces are trimmed before sending. The new comment goes to the top and the
        // field is cleared.
        type(comments, R.id.edit_comment_send, " 收不收短篇？ ");
        click(comments, R.id.text_comment_send);
        assertEquals("评论成功", latestToast());
        assertEquals("收不收短篇？", ((Comment) rows(list).getItem(0)).getContent());
        assertEquals("", text(comments, R.id.edit_comment_send));
        assertEquals("收不收短篇？", call(editor, "comment_subject_list", "objectId", postId, "pageNum", 1)
                .getAsJsonArray().get(0).getAsJsonObject().get("content").getAsString());

        // A refresh reloads page one, 20 rows, headed by the comment just written.
        swipe.setRefreshing(true);
        settle();
        assertEquals(20, rows(list).getCount());
        assertEquals("收不收短篇？", ((Comment) rows(list).getItem(0)).getContent());

        // For a missing post the send fails with the not-found toast, and the typed text is kept.
        PostCommentListActivity missing = launch(PostCommentListActivity.class, new Intent().putExtra("postId", 999999));
        type(missing, R.id.edit_comment_send, "还在吗");
        click(missing, R.id.text_comment_send);
        assertEquals("书单不存在", latestToast());
        assertEquals("还在吗", text(missing, R.id.edit_comment_send));
    }

    private static String token() {
        return ConfigUtil.getStringValue("token", "");
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Adapter rows(ListView list) {
        // These lists are wrapped in a HeaderViewListAdapter; its wrapped adapter holds only the
        // data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int firstId(com.google.gson.JsonElement list) {
        // Reads the id of the first element of a JSON array response.
        return list.getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** An editor of another phone, certified for a site of its own; returns its token. */
    private static String certifiedEditor(String site) {
        String token = otherUser(newPhone());
        // Submits the editor's certification details with a short file. The server must then
        // approve it through reviewAuth.
        call(token, "user_authenticationEditor", "realName", "林", "companyName", site + "公司", "webSiteName", site,
                "remark", "", "auEditType", 1, "fileName", "card.png", "file", new int[]{1, 2, 3});
        server.reviewAuth(call(token, "user_loginUser").getAsJsonObject().get("id").getAsInt(), 2, true);
        return token;
    }

    private static int newPost(String token, String title) {
        // Each post from this helper has price 40, the same content and two tags; the detail test
        // expects ¥40 and that content.
        return call(token, "buybooksubject_add", "title", title, "content", "要完结稿", "price", 40, "group", 1,
                "sort", 101, "tags", Arrays.asList("热血", "升级")).getAsJsonObject().get("id").getAsInt();
    }

    /** Opens the post's detail page as NavHelper.toPostDetailActivity does and waits for it to load. */
    private static PostDetailActivity openPost(int postId) {
        PostDetailActivity detail = launch(PostDetailActivity.class,
                new Intent().putExtra("postId", postId));
        // Waits for the price line, which is filled only after the post has loaded.
        idleUntil(() -> text(detail, R.id.text_post_price).startsWith("¥"));
        return detail;
    }

    /**
     * Opens a text input screen from the given row, checks that blank text is refused with the given toast, then types
     * the text, confirms, and hands the result back.
     */
    private static void input(Activity from, int rowId, int editId, String text, String blankToast) {
        click(from, rowId);
        Intent open = nextIntent(from);
        // Only the title row opens the title input; any other row is treated as the content row.
        Class<? extends Activity> type = rowId == R.id.text_post_title ? PostTitleInputActivity.class
                : PostContentInputActivity.class;
        Activity input = launch(type, open);
        // Blank text is confirmed first to check the refusal toast, then the real text is
        // confirmed and its result handed back to the form.
        type(input, editId, "  ");
        click(input, R.id.toolbar_right);
        assertEquals(blankToast, latestToast());
        type(input, editId, text);
        click(input, R.id.toolbar_right);
        shadowOf(from).receiveResult(open, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /** Chooses the given rows in the shown picker and confirms. */
    private static void pick(int option1, int option2) {
        // The picker is the latest dialog. Its ListViews are collected in view-tree order, so the
        // first column comes before the second.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<ListView> columns = new ArrayList<>();
        for (View v : views) {
            if (v instanceof ListView) {
                columns.add((ListView) v);
            }
        }
        // Passes the row index as both position and id.
        columns.get(0).performItemClick(null, option1, option1);
        columns.get(1).performItemClick(null, option2, option2);
        for (View v : views) {
            // Clicks every button in the dialog whose label is 确定.
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        settle();
    }

    /**
     * Walks depth first, each parent before its children, so the order follows the layout.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
