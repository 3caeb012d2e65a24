/*
 * Drives the user screens reached from the main activity's bottom navigator under Robolectric,
 * checking both what the views show and what the server answers. Each test logs in a fresh phone
 * number and prepares data through call() with this or other users' tokens. It then clicks through
 * the screens. Robolectric records started activities as intents instead of running them, so the
 * tests fetch each next screen with follow or launch and pass results back with receiveResult. The
 * private helpers cover the repeated steps: switching tabs, faking a return to a screen, answering
 * the gallery, and round-tripping an input screen.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.Comment;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.ui.book.BookCommentListActivity;
import com.zaltetec.zhiqianapp.ui.post.PostCommentListActivity;
import com.zaltetec.zhiqianapp.ui.user.author.auth.AuthorAuthBookInputActivity;
import com.zaltetec.zhiqianapp.ui.user.author.auth.AuthorAuthDetailActivity;
import com.zaltetec.zhiqianapp.ui.user.editor.auth.EditorAuthDetailActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserJobsTest extends AppTestCase {

    /**
     * Clicks the bottom navigator's child at index and lets pending work run. It returns the same
     * activity so the call can wrap login(...) directly; the tests use index 4, and index 3 in
     * whoViewedAndWhoCollectedMe.
     */
    private static Activity tab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottomNavigatorView)).getChildAt(index).performClick();
        settle();
        return main;
    }

    /** Leaves the screen and comes back to it, as after a screen opened from it has closed. */
    private static void comeBack(Activity activity) {
        // Pause then resume, in lifecycle order, is what the assertions after each comeBack rely
        // on to see the screen redrawn with new data; settle lets that reload finish before views
        // are read.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        settle();
    }

    /**
     * Casts without a check, so an id that is not a TextView fails with ClassCastException, and
     * one that is absent fails with NullPointerException, rather than with an assertion message.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so views inside the activity's fragments are found as well as its
     * own.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The token the app saved at login, with an empty string as the default; tests pass it to
     * call() to act as the logged-in user against the server.
     */
    private static String token() {
        return ConfigUtil.getStringValue("token", "");
    }

    /**
     * Resolves any token to its user id by asking the server for that token's logged-in user.
     */
    private static int id(String token) {
        return call(token, "user_loginUser").getAsJsonObject().get("id").getAsInt();
    }

    /**
     * Creates a book priced 20 and marks it open with the same token, so it can appear where open
     * books are listed. The id comes from the book_add answer, not from the second call.
     */
    private static int openBook(String token, String name) {
        int id = call(token, "book_add", "name", name, "price", 20).getAsJsonObject().get("id").getAsInt();
        call(token, "book_update_open", "bookId", id, "open", true);
        return id;
    }

    /**
     * Everything but the title is fixed (price 5, group 2, sort 201, one tag); the screens are
     * checked against the title only.
     */
    private static int post(String token, String title) {
        return call(token, "buybooksubject_add", "title", title, "content", "收稿", "price", 5, "group", 2, "sort", 201,
                "tags", new String[]{"长篇"}).getAsJsonObject().get("id").getAsInt();
    }

    /** Picks "从相册选择" in the photo dialog and answers the gallery with a picture file. */
    private static void pickPicture(Activity activity) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Position 1 of the photo dialog is the gallery choice. Clicking it must start a
        // GET_CONTENT intent, and that intent is captured so the same request can be answered
        // below.
        Intent gallery = nextIntent(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A real 600x600 PNG is written so the screen gets an image it can load and upload, not an
        // empty file.
        File picture = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the captured intent with RESULT_OK and the file's URI, as the gallery would
        // after a choice.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    /** Opens the input screen the row starts for a result, types, confirms and hands the result back. */
    private static void input(Activity from, int rowId, Class<? extends Activity> type, int editId, String value) {
        // The row starts the input screen for a result; the captured intent is launched by hand
        // and kept so the result can be matched to it later.
        click(from, rowId);
        Intent open = nextIntent(from);
        Activity input = launch(type, open);
        type(input, editId, value);
        // toolbar_right is the confirm action. For a blank value the screen is expected to toast
        // and stay open, so no result is passed back.
        click(input, R.id.toolbar_right);
        // Values that trim to empty skip the wait, since the input screen never finishes for them
        // and isFinishing would never turn true.
        if (!value.trim().isEmpty()) {
            idleUntil(input::isFinishing);
            // Hands the input screen's own result code and data back, so the starting screen's
            // onActivityResult runs as on a device.
            shadowOf(from).receiveResult(open, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        }
    }

    /**
     * Returns the first attached fragment of the type. If there is none, the AssertionError names
     * the type, so a missing page fails clearly.
     */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * The swipe layout's content list has id swipe_target. Waiting until the adapter has rows lets
     * callers read row 0 at once.
     */
    private static ListView list(Fragment fragment) {
        ListView list = fragment.getView().findViewById(R.id.swipe_target);
        idleUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Setting loadingMore on SwipeToLoadLayout triggers its load-more listener as a pull-up would;
     * settle lets the next page arrive.
     */
    private static void loadMore(View root) {
        ((SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        settle();
    }

    /**
     * Builds a fresh row from the adapter with no convertView. A second call after a click shows
     * how the adapter now draws the changed item.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void editMyHeadNameAndSignature() throws Exception {
        // The head row of tab 4 opens the info screen, whose head row opens the edit screen. Both
        // show the cached user from UserDao.
        Activity main = tab(login(newPhone(), 1), 4);
        click(main, R.id.rl_user_head);
        UserInfoActivity info = follow(main);
        assertEquals(UserDao.get().getName(), text(info, R.id.text_user_name));
        click(info, R.id.rl_user_head);
        UserInfoEditActivity edit = follow(info);
        assertEquals(UserDao.get().getMobile(), text(edit, R.id.text_user_phone));

        // The edit screen's head row opens the photo dialog. The uploaded picture's URL must then
        // be the same on the server and in UserDao's cached user.
        click(edit, R.id.rl_user_head);
        pickPicture(edit);
        idleUntil(() -> "头像上传成功".equals(latestToast()));
        String head = call(token(), "user_loginUser").getAsJsonObject().get("userImgSmall").getAsString();
        assertTrue(head.startsWith("http://www.novel-service.example/files/"));
        assertEquals(head, UserDao.get().getUserImgSmall());

        // A name of only spaces trims to empty and is refused with a toast. The padded name next
        // must be saved trimmed in the view, in UserDao and on the server.
        input(edit, R.id.rl_user_name, UserNameInputActivity.class, R.id.edit_user_name, "  ");
        assertEquals("请填写用户昵称", latestToast());
        input(edit, R.id.rl_user_name, UserNameInputActivity.class, R.id.edit_user_name, " 云中客 ");
        idleUntil(() -> "云中客".equals(text(edit, R.id.text_user_name)));
        assertEquals("更新成功", latestToast());
        assertEquals("云中客", UserDao.get().getName());
        assertEquals("云中客", call(token(), "user_loginUser").getAsJsonObject().get("name").getAsString());

        // The signature follows the same rule: empty is refused, and a value is stored in the
        // view, UserDao and the server alike.
        input(edit, R.id.rl_user_sign, UserSignInputActivity.class, R.id.edit_user_sign, "");
        assertEquals("请填写用户签名", latestToast());
        input(edit, R.id.rl_user_sign, UserSignInputActivity.class, R.id.edit_user_sign, "只写长篇");
        idleUntil(() -> "只写长篇".equals(text(edit, R.id.text_user_sign)));
        assertEquals("只写长篇", UserDao.get().getSignature());
        assertEquals("只写长篇", call(token(), "user_loginUser").getAsJsonObject().get("signature").getAsString());

        // The info and main screens stayed paused under edit; resuming each must reload the new
        // name.
        comeBack(info);
        assertEquals("云中客", text(info, R.id.text_user_name));
        comeBack(main);
        assertEquals("云中客", text(main, R.id.text_user_name));
    }

    @Test
    public void authorCertificationGoesPendingThenApproved() throws Exception {
        Activity main = tab(login(newPhone(), 1), 4);
        // The auth label reads 认证 only after the user's state has loaded, so the click waits for
        // it.
        idleUntil(() -> "认证".equals(text(main, R.id.text_auth)));
        click(main, R.id.text_auth);
        AuthorAuthDetailActivity auth = follow(main);

        // Each send with something missing toasts the first missing item. The order is name, pen
        // name, identity picture, then book picture, and each step fills only the item just
        // reported.
        click(auth, R.id.ll_auth_send);
        assertEquals("请填写姓名", latestToast());
        type(auth, R.id.edit_auth_name, "张三");
        click(auth, R.id.ll_auth_send);
        assertEquals("请填写笔名", latestToast());
        type(auth, R.id.edit_auth_pseudonym, "南山");
        click(auth, R.id.ll_auth_send);
        assertEquals("请选取身份认证图片", latestToast());
        click(auth, R.id.rl_identity_img);
        pickPicture(auth);
        click(auth, R.id.ll_auth_send);
        assertEquals("请选取作品认证图片", latestToast());
        click(auth, R.id.rl_book_img);
        pickPicture(auth);

        // A book is entered on its own input screen, which checks name before link. Its result is
        // handed back by hand, and the form then shows the book name.
        click(auth, R.id.text_book_add);
        Intent open = nextIntent(auth);
        AuthorAuthBookInputActivity book = launch(AuthorAuthBookInputActivity.class, open);
        click(book, R.id.toolbar_right);
        assertEquals("请填写作品名称", latestToast());
        type(book, R.id.edit_book_name, "山河");
        click(book, R.id.toolbar_right);
        assertEquals("请填写作品链接", latestToast());
        type(book, R.id.edit_book_url, "http://a.example/1");
        click(book, R.id.toolbar_right);
        shadowOf(auth).receiveResult(open, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("书名：山河", text(auth, R.id.text_book_name));

        // With all items filled, sending closes the form. The main screen then shows the pending
        // label, and clicking it starts no screen while the request waits.
        click(auth, R.id.ll_auth_send);
        idleUntil(auth::isFinishing);
        assertEquals("提交认证成功，请等待结果", latestToast());
        comeBack(main);
        assertEquals("认证中...", text(main, R.id.text_auth));
        click(main, R.id.text_auth);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Approval goes through server.reviewAuth with auType 1. After resume, the label returns
        // to 认证 and authorType reads 3.
        server.reviewAuth(UserDao.get().getId(), 1, true);
        comeBack(main);
        assertEquals("认证", text(main, R.id.text_auth));
        assertEquals(3, call(token(), "user_loginUser").getAsJsonObject().get("authorType").getAsInt());
    }

    @Test
    public void editorCertificationAndResubmitWhilePending() throws Exception {
        // The same flow for the editor form, whose checks run name, platform, company, position,
        // then picture.
        Activity main = tab(login(newPhone(), 2), 4);
        idleUntil(() -> "认证".equals(text(main, R.id.text_auth)));
        click(main, R.id.text_auth);
        EditorAuthDetailActivity auth = follow(main);
        type(auth, R.id.edit_auth_name, "李四");
        click(auth, R.id.ll_auth_send);
        assertEquals("请填写认证平台", latestToast());
        type(auth, R.id.edit_auth_platform, "青云文学");
        click(auth, R.id.ll_auth_send);
        assertEquals("请填写认证公司", latestToast());
        type(auth, R.id.edit_auth_company, "青云文化");
        click(auth, R.id.ll_auth_send);
        assertEquals("请选择认证职位", latestToast());
        // The position picker is a dialog; pick(1) chooses its second row, which the form shows as
        // 责任编辑.
        click(auth, R.id.text_auth_editor_type);
        pick(1);
        assertEquals("责任编辑", text(auth, R.id.text_auth_editor_type));
        click(auth, R.id.ll_auth_send);
        assertEquals("请选取认证图片", latestToast());
        click(auth, R.id.rl_img);
        pickPicture(auth);
        click(auth, R.id.ll_auth_send);
        idleUntil(auth::isFinishing);
        assertEquals("提交认证成功，请等待结果", latestToast());
        comeBack(main);
        assertEquals("认证中...", text(main, R.id.text_auth));

        // The profile's auth row skips the pending check; the server refuses a second request.
        click(main, R.id.rl_user_head);
        UserInfoActivity info = follow(main);
        click(info, R.id.rl_user_auth);
        EditorAuthDetailActivity again = follow(info);
        type(again, R.id.edit_auth_name, "李四");
        type(again, R.id.edit_auth_platform, "青云文学");
        type(again, R.id.edit_auth_company, "青云文化");
        click(again, R.id.text_auth_editor_type);
        pick(0);
        click(again, R.id.rl_img);
        pickPicture(again);
        // The second request is refused with the pending toast and the form stays open. The first
        // request is still the one approved below.
        click(again, R.id.ll_auth_send);
        idleUntil(() -> "认证审核中，请耐心等待".equals(latestToast()));
        assertFalse(again.isFinishing());

        // auType 2 approves the editor request, and the platform typed in the form becomes the
        // user's webSiteName.
        server.reviewAuth(UserDao.get().getId(), 2, true);
        comeBack(main);
        assertEquals("认证", text(main, R.id.text_auth));
        assertEquals("青云文学", call(token(), "user_loginUser").getAsJsonObject().get("webSiteName").getAsString());
    }

    @Test
    public void otherUsersProfileAndCollectingThem() {
        // The writer gets a signature, two open books and a post. A second user proposes a
        // contract on the first book, and the writer accepts it with type 2, giving the writer one
        // signed contract.
        String writer = otherUser(newPhone());
        int writerId = id(writer);
        call(writer, "user_changeUserInf", "signature", "写悬疑");
        int first = openBook(writer, "北城");
        openBook(writer, "南渡");
        post(writer, "求悬疑稿");
        String editor = otherUser(newPhone());
        call(editor, "contract_add", "bookId", first, "editId", writerId, "type", 1);
        call(writer, "contract_set_type", "userId", id(editor), "bookId", first, "type", 2);

        Activity main = login(newPhone(), 2);
        int me = UserDao.get().getId();
        NavHelper.toOtherUserActivity(main, writerId);
        OtherUserActivity other = follow(main);
        String name = call(writer, "user_loginUser").getAsJsonObject().get("name").getAsString();
        assertEquals(name, text(other, R.id.toolbar_title));
        // Both pages are fragments of the same activity with views already created, so each can be
        // read without switching tabs.
        View author = fragment(other, AuthorDetailFragment.class).getView();
        idleUntil(() -> ((ViewGroup) author.findViewById(R.id.ll_books_content)).getChildCount() > 0);
        assertEquals("写悬疑", text(author, R.id.text_user_sign));
        ViewGroup rows = author.findViewById(R.id.ll_books_content);
        // The two books are split between the top row and the rows below, in an order the test
        // does not fix, so the names are compared as a set.
        String top = text(author.findViewById(R.id.rl_book_top), R.id.text_book_name);
        String next = text(rows.getChildAt(rows.getChildCount() - 1), R.id.text_book_name);
        assertEquals(new HashSet<>(Arrays.asList("北城", "南渡")), new HashSet<>(Arrays.asList(top, next)));
        View editorTab = fragment(other, EditorDetailFragment.class).getView();
        idleUntil(() -> "求悬疑稿".equals(text(editorTab, R.id.text_post_title)));
        // The editor page counts the one signed contract and lists its book, 北城, as the last
        // signed row.
        assertEquals("1单", text(editorTab, R.id.text_user_contract_count));
        ViewGroup signed = editorTab.findViewById(R.id.ll_books_content);
        idleUntil(() -> signed.getChildCount() > 0 && "北城".equals(text(signed.getChildAt(signed.getChildCount() - 1), R.id.text_book_name)));
        // Opening the profile records a view, so this viewer is first in the writer's view list.
        JsonArray viewers = call(writer, "readme_users", "pageNum", 1).getAsJsonArray();
        assertEquals(me, viewers.get(0).getAsJsonObject().getAsJsonObject("user").get("id").getAsInt());

        // Collecting toggles the label, the icon's selected state and the writer's collector count
        // together, from 0 to 1 and back to 0.
        assertEquals("收藏", text(other, R.id.text_collect));
        click(other, R.id.ll_action_collect);
        idleUntil(() -> "取消收藏".equals(text(other, R.id.text_collect)));
        assertEquals("收藏成功", latestToast());
        assertTrue(other.findViewById(R.id.img_collect).isSelected());
        assertEquals(1, call(writer, "favorite_favorite_users", "pageNum", 1).getAsJsonArray().size());
        click(other, R.id.ll_action_collect);
        idleUntil(() -> "收藏".equals(text(other, R.id.text_collect)));
        assertEquals("取消收藏成功", latestToast());
        assertFalse(other.findViewById(R.id.img_collect).isSelected());
        assertEquals(0, call(writer, "favorite_favorite_users", "pageNum", 1).getAsJsonArray().size());

        // Collecting one's own profile is refused with a toast, and the label stays 收藏.
        NavHelper.toOtherUserActivity(main, me);
        OtherUserActivity self = follow(main);
        click(self, R.id.ll_action_collect);
        idleUntil(() -> "不能收藏自己".equals(latestToast()));
        assertEquals("收藏", text(self, R.id.text_collect));
    }

    @Test
    public void myLikesCollectionsAndCommentsFromTheMeTab() {
        String writer = otherUser(newPhone());
        Activity main = tab(login(newPhone(), 2), 4);
        String me = token();
        int book = 0;
        // Liking 21 books makes the list one row longer than its first page of 20, so the last row
        // needs load more. book keeps the last id for the comment below.
        for (int i = 0; i < 21; i++) {
            book = openBook(writer, "书" + i);
            call(me, "thumbsup_addbook", "bookId", book);
        }
        int post = post(writer, "求稿");
        call(me, "favorite_add_subject", "subjectId", post);
        // objectType 2 targets a book and 3 a post, giving one row in each tab of the comment
        // screen.
        call(me, "comment_add", "objectType", 2, "objectId", book, "content", "好看");
        call(me, "comment_add", "objectType", 3, "objectId", post, "content", "已投");

        click(main, R.id.text_my_like);
        MyLikeActivity likes = follow(main);
        assertEquals("我的点赞", text(likes, R.id.toolbar_title));
        Fragment likedBooks = fragment(likes, MyLikeBookListFragment.class);
        ListView books = list(likedBooks);
        idleUntil(() -> books.getAdapter().getCount() == 20);
        loadMore(likedBooks.getView());
        idleUntil(() -> books.getAdapter().getCount() == 21);
        // Unliking from the row must update that row and, when rebuilt, the adapter's item. The
        // server keeps 20 likes, so page 2 is empty.
        View row = row(books, 0);
        int first = ((Book) books.getAdapter().getItem(0)).getId();
        assertEquals("取消赞", text(row, R.id.text_like));
        row.findViewById(R.id.ll_like).performClick();
        idleUntil(() -> "点赞".equals(text(row, R.id.text_like)));
        assertEquals("取消点赞成功", latestToast());
        assertEquals("点赞", text(row(books, 0), R.id.text_like));
        assertEquals(20, call(me, "thumbsup_books", "pageNum", 1).getAsJsonArray().size());
        assertEquals(0, call(me, "thumbsup_books", "pageNum", 2).getAsJsonArray().size());
        // A row click must start the book's screen with that book's id as the bookId extra.
        books.performItemClick(row, 0, 0);
        assertEquals(first, nextIntent(likes).getIntExtra("bookId", 0));

        click(main, R.id.text_my_collect);
        MyCollectActivity collects = follow(main);
        ListView posts = list(fragment(collects, MyCollectPostListFragment.class));
        // Uncollecting from the row updates the row, the rebuilt row and the server, which then
        // has no collected posts.
        View postRow = row(posts, 0);
        assertEquals("取消收藏", text(postRow, R.id.text_collect));
        postRow.findViewById(R.id.ll_collect).performClick();
        idleUntil(() -> "收藏".equals(text(postRow, R.id.text_collect)));
        assertEquals("收藏", text(row(posts, 0), R.id.text_collect));
        assertEquals(0, call(me, "favorite_subjects", "pageNum", 1).getAsJsonArray().size());

        click(main, R.id.text_my_comment);
        MyCommentActivity comments = follow(main);
        // Each comment tab opens the commented object's comment list, passing its id as bookId for
        // a book and postId for a post.
        ListView onBooks = list(fragment(comments, MyCommentBookListFragment.class));
        assertEquals("好看", ((Comment) onBooks.getAdapter().getItem(0)).getContent());
        onBooks.performItemClick(row(onBooks, 0), 0, 0);
        Intent open = nextIntent(comments);
        assertEquals(BookCommentListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(book, open.getIntExtra("bookId", 0));
        ListView onPosts = list(fragment(comments, MyCommentPostListFragment.class));
        onPosts.performItemClick(row(onPosts, 0), 0, 0);
        open = nextIntent(comments);
        assertEquals(PostCommentListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post, open.getIntExtra("postId", 0));
    }

    @Test
    public void whoViewedAndWhoCollectedMe() {
        // The fan views and collects this user after the main screen is up. The lists below load
        // these records only when they are opened.
        Activity main = tab(login(newPhone(), 1), 3);
        int me = UserDao.get().getId();
        String fan = otherUser(newPhone());
        String fanName = call(fan, "user_loginUser").getAsJsonObject().get("name").getAsString();
        call(fan, "readme_adduser", "userId", me);
        call(fan, "favorite_add_user", "userId", me);

        click(main, R.id.ll_action_watch_me);
        WatchMeUserListActivity watch = follow(main);
        assertEquals("看过我", text(watch, R.id.toolbar_title));
        // Each list must show exactly the one fan, by name.
        ListView viewers = watch.findViewById(R.id.swipe_target);
        idleUntil(() -> viewers.getAdapter().getCount() == 1);
        assertEquals(fanName, text(row(viewers, 0), R.id.text_user_name));

        click(main, R.id.ll_action_collect_me);
        CollectMeUserListActivity collect = follow(main);
        assertEquals("收藏我", text(collect, R.id.toolbar_title));
        ListView fans = collect.findViewById(R.id.swipe_target);
        idleUntil(() -> fans.getAdapter().getCount() == 1);
        assertEquals(fanName, text(row(fans, 0), R.id.text_user_name));
    }

    /** Chooses the given row of the shown picker and confirms. */
    private static void pick(int option) {
        // The picker's views have no usable ids, so the confirm button is found by its text 確定.
        // The option list is taken as the first child of the second child of the button's
        // grandparent, which ties this helper to the picker's layout.
        ArrayList<View> confirm = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        ViewGroup columns = (ViewGroup) ((ViewGroup) confirm.get(0).getParent().getParent()).getChildAt(1);
        ((ListView) columns.getChildAt(0)).performItemClick(null, option, option);
        // Confirming after the item click commits the choice; settle lets the form redraw it.
        confirm.get(0).performClick();
        settle();
    }

    @Test
    public void recreatedOtherUserPagesRedrawInPlaceAndStopWhenClosed() {
        // The same data as otherUsersProfileAndCollectingThem: two open books, one post and one
        // signed contract on the first book.
        String writer = otherUser(newPhone());
        int writerId = id(writer);
        int first = openBook(writer, "北城");
        openBook(writer, "南渡");
        post(writer, "求悬疑稿");
        String editor = otherUser(newPhone());
        call(editor, "contract_add", "bookId", first, "editId", writerId, "type", 1);
        call(writer, "contract_set_type", "userId", id(editor), "bookId", first, "type", 2);
        Activity main = login(newPhone(), 2);
        NavHelper.toOtherUserActivity(main, writerId);
        // Recreated, as after a rotation: the pages on screen are the restored ones.
        OtherUserActivity other = Robolectric.buildActivity(OtherUserActivity.class, nextIntent(main)).setup().recreate().get();
        settle();
        AuthorDetailFragment author = fragment(other, AuthorDetailFragment.class);
        EditorDetailFragment editorTab = fragment(other, EditorDetailFragment.class);
        View authorView = author.getView();
        View editorView = editorTab.getView();
        ViewGroup books = authorView.findViewById(R.id.ll_books_content);
        ViewGroup signed = editorView.findViewById(R.id.ll_books_content);
        // Each list starts with one row: the author page's second book (the other sits in the top
        // row) and the editor page's one signed book.
        idleUntil(() -> books.getChildCount() == 1 && signed.getChildCount() == 1);

        // Given the user again, each page draws its list once.
        User user = new Gson().fromJson(call(writer, "user_loginUser"), User.class);
        author.setUser(user);
        editorTab.setUser(user);
        // settle lets any reload started by setUser finish before the rows are counted.
        settle();
        assertEquals(1, books.getChildCount());
        assertEquals(1, signed.getChildCount());

        // Closed while the pages' requests run: their answers no longer reach the closed pages.
        String top = text(authorView.findViewById(R.id.rl_book_top), R.id.text_book_name);
        // A new book and post now exist on the server, so any answer still drawn would change the
        // top book or the post title.
        openBook(writer, "东篱");
        post(writer, "求新稿");
        author.setUser(user);
        editorTab.setUser(user);
        // Pause, stop and destroy run in lifecycle order right after setUser. Only then does
        // settle let the queued requests finish.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(other);
        instrumentation.callActivityOnStop(other);
        instrumentation.callActivityOnDestroy(other);
        settle();
        assertEquals(top, text(authorView.findViewById(R.id.rl_book_top), R.id.text_book_name));
        assertEquals("求悬疑稿", text(editorView, R.id.text_post_title));
    }

    @Test
    public void aReusedLikedBookRowShowsOnlyItsOwnTags() {
        // One liked book has three tags and the other none. The tagged book's row is later reused
        // as convertView for the plain one.
        String writer = otherUser(newPhone());
        Activity main = tab(login(newPhone(), 2), 4);
        int tagged = openBook(writer, "彩书");
        call(writer, "book_add", "bookId", tagged, "tags", new String[]{"玄幻", "长篇", "热血"});
        call(token(), "thumbsup_addbook", "bookId", tagged);
        call(token(), "thumbsup_addbook", "bookId", openBook(writer, "素书"));

        click(main, R.id.text_my_like);
        ListView books = list(fragment(follow(main), MyLikeBookListFragment.class));
        idleUntil(() -> books.getAdapter().getCount() == 2);
        // Item order is not assumed: at is the tagged book's position, and 1 - at is the other's.
        int at = ((Book) books.getAdapter().getItem(0)).getId() == tagged ? 0 : 1;
        View row = row(books, at);
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_book_tag_3).getVisibility());
        // Redrawing the reused row for the untagged book must hide the third tag view, which a
        // stale row would still show.
        books.getAdapter().getView(1 - at, row, books);
        assertEquals(View.GONE, row.findViewById(R.id.text_book_tag_3).getVisibility());
    }
}
