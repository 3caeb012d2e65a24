/*
 * Exercises the reader's side of a book: the detail page with the author's other books, liking and
 * collecting, the comment list, and contract invitations. Books are created and shelved through
 * the API by another user, then a fresh reader logs in and opens the detail page through
 * NavHelper. Screen state is checked against the backend through the reader's liked and collected
 * lists and the book's comment list. A failing network request is produced by pointing the HTTP
 * proxy at port 1.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.Comment;
import com.zaltetec.zhiqianapp.ui.user.OtherUserActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookViewJobsTest extends AppTestCase {

    /**
     * Creates a book with a fixed intro, price 25, group 1, sort 101 and two tags, then sets its
     * shelf flag; the id comes from book_add's answer.
     */
    private static int addBook(String token, String name, boolean open) {
        int id = call(token, "book_add", "name", name, "introduce", "江湖旧梦", "price", 25, "group", 1, "sort", 101,
                "tags", Arrays.asList("热血", "升级")).getAsJsonObject().get("id").getAsInt();
        call(token, "book_update_open", "bookId", id, "open", open);
        return id;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BookDetailActivity openDetail(Activity from, int bookId) {
        NavHelper.toBookDetailActivity(from, bookId);
        BookDetailActivity detail = follow(from);
        // The detail page fills in asynchronously, and a non-empty name marks it as loaded.
        idleUntil(() -> !text(detail, R.id.text_book_name).isEmpty());
        return detail;
    }

    /** Whether the book is in the given list (thumbsup_books / favorite_books) of the logged-in user. */
    private static boolean inMyList(String path, int bookId) {
        JsonArray books = call(ConfigUtil.getStringValue("token", ""), path, "pageNum", 1).getAsJsonArray();
        // Matches the id followed by a comma in the JSON text, so id 7 matches "id":7, but not
        // "id":70,. Only page 1 is checked.
        return books.toString().contains("\"id\":" + bookId + ",");
    }

    @Test
    public void detailShowsTheBookAndTheAuthorsOtherBooks() {
        String phone = newPhone();
        String author = otherUser(phone);
        int bookId = addBook(author, "长河落日", true);
        int otherId = addBook(author, "长河续篇", true);
        addBook(author, "未上架稿", false);
        BookDetailActivity detail = openDetail(login(newPhone(), 2), bookId);

        assertEquals("长河落日", text(detail, R.id.text_book_name));
        // The author is shown as 用户 followed by the author's phone from index 7 on.
        assertEquals("作者: 用户" + phone.substring(7), text(detail, R.id.text_book_author));
        assertEquals("25元 / 千字 ", text(detail, R.id.text_book_price));
        assertEquals("江湖旧梦", text(detail, R.id.text_book_intro));
        assertEquals("热血", text(detail, R.id.text_book_tag_1));
        assertEquals("升级", text(detail, R.id.text_book_tag_2));

        ListView others = detail.findViewById(R.id.swipe_target);
        idleUntil(() -> others.getCount() > others.getHeaderViewsCount());
        // Only one other book is listed: the open book itself and the unpublished one are left
        // out.
        assertEquals(others.getHeaderViewsCount() + 1, others.getCount());
        assertEquals(otherId, ((Book) others.getItemAtPosition(others.getHeaderViewsCount())).getId());

        click(detail, R.id.rl_author);
        Intent profile = nextIntent(detail);
        assertEquals(OtherUserActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping that book starts a detail page carrying its bookId.
        others.performItemClick(null, others.getHeaderViewsCount(), 0);
        assertEquals(otherId, nextIntent(detail).getIntExtra("bookId", 0));
    }

    @Test
    public void likeAndCollectFollowTheirLabels() {
        String author = otherUser(newPhone());
        int bookId = addBook(author, "山海图", true);
        Activity main = login(newPhone(), 2);
        BookDetailActivity detail = openDetail(main, bookId);

        // Each action toggles. The label flips once the backend answers, and the reader's liked or
        // collected list follows.
        click(detail, R.id.ll_action_like);
        idleUntil(() -> "取消赞".equals(text(detail, R.id.text_like)));
        assertEquals("点赞成功", latestToast());
        assertTrue(inMyList("thumbsup_books", bookId));
        click(detail, R.id.ll_action_like);
        idleUntil(() -> "点赞".equals(text(detail, R.id.text_like)));
        assertEquals("取消点赞成功", latestToast());
        assertFalse(inMyList("thumbsup_books", bookId));

        click(detail, R.id.ll_action_collect);
        idleUntil(() -> "取消收藏".equals(text(detail, R.id.text_collect)));
        assertEquals("收藏成功", latestToast());
        assertTrue(inMyList("favorite_books", bookId));
        click(detail, R.id.ll_action_collect);
        idleUntil(() -> "收藏".equals(text(detail, R.id.text_collect)));
        assertEquals("取消收藏成功", latestToast());
        assertFalse(inMyList("favorite_books", bookId));

        click(detail, R.id.ll_action_like);
        idleUntil(() -> inMyList("thumbsup_books", bookId));
        // A second detail page opens with the state the backend holds: liked and not collected.
        BookDetailActivity again = openDetail(main, bookId);
        assertEquals("取消赞", text(again, R.id.text_like));
        assertEquals("收藏", text(again, R.id.text_collect));

        // Once the book is deleted, collecting is refused and the label stays unchanged.
        call(author, "book_delete", "bookId", bookId);
        click(again, R.id.ll_action_collect);
        idleUntil(() -> "书籍不存在".equals(latestToast()));
        assertEquals("收藏", text(again, R.id.text_collect));
    }

    @Test
    public void commentsAreListedAndANewOneGoesOnTop() {
        String author = otherUser(newPhone());
        int bookId = addBook(author, "灯下黑", true);
        call(author, "comment_add", "objectId", bookId, "objectType", 2, "content", "欢迎来读");
        BookDetailActivity detail = openDetail(login(newPhone(), 2), bookId);
        click(detail, R.id.ll_action_comment);
        BookCommentListActivity comments = follow(detail);
        ListView list = comments.findViewById(R.id.swipe_target);
        idleUntil(() -> list.getCount() == 1);
        assertEquals("欢迎来读", ((Comment) list.getItemAtPosition(0)).getContent());

        // A blank comment is not sent, so nothing is added to the list or to the backend.
        type(comments, R.id.edit_comment_send, "   ");
        click(comments, R.id.text_comment_send);
        assertEquals(1, list.getCount());
        assertEquals(1, call(author, "comment_book_list", "pageNum", 1, "objectId", bookId).getAsJsonArray().size());

        type(comments, R.id.edit_comment_send, "期待更新");
        click(comments, R.id.text_comment_send);
        idleUntil(() -> list.getCount() == 2);
        assertEquals("评论成功", latestToast());
        // The new comment is on top, and the input field is cleared after sending.
        assertEquals("期待更新", ((Comment) list.getItemAtPosition(0)).getContent());
        assertEquals("", ((EditText) comments.findViewById(R.id.edit_comment_send)).getText().toString());
        assertEquals(2, call(author, "comment_book_list", "pageNum", 1, "objectId", bookId).getAsJsonArray().size());
    }

    @Test
    public void inviteIsIgnoredWithoutTheBookAndAFailedOneEndsItsLoading() {
        String author = otherUser(newPhone());
        int goneId = addBook(author, "已删之书", true);
        call(author, "book_delete", "bookId", goneId);
        Activity main = login(newPhone(), 2);
        // The deleted book's page still opens and shows the backend's refusal as a toast.
        NavHelper.toBookDetailActivity(main, goneId);
        BookDetailActivity gone = follow(main);
        idleUntil(() -> "书籍不存在".equals(latestToast()));
        click(gone, R.id.ll_action_invite_contract);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming an invitation for a book that did not load does nothing, and the page stays
        // open.
        assertFalse(gone.isFinishing());

        BookDetailActivity detail = openDetail(main, addBook(author, "断网之书", true));
        String port = System.getProperty("http.proxyPort");
        // With the proxy pointed at port 1, the request cannot reach the stub, so the invitation
        // fails.
        System.setProperty("http.proxyPort", "1");
        // a kept-alive connection to the server would still carry the request
        apiClient().connectionPool().evictAll();
        try {
            click(detail, R.id.ll_action_invite_contract);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(() -> "邀请失败".equals(latestToast()));
        } finally {
            // The proxy port is restored even if the wait fails, because later requests need the
            // stub again.
            System.setProperty("http.proxyPort", port);
        }
        // After the failure, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
