/*
 * Builds every Intent the app uses to move between screens, so each screen's expected extras are
 * set in one place. Screens that need no data go through start, which sends a bare Intent. Screens
 * that need data receive ids, search text or whole Parcelable models as extras, mostly keyed by
 * Argument constants. Input and edit screens are opened with startActivityForResult, and the
 * caller matches the answer by the requestCode it passed in. The class holds no state and has only
 * a private constructor.
 */
package com.zaltetec.zhiqianapp.app;

import android.app.Activity;
import android.content.Intent;

import com.zaltetec.zhiqianapp.dic.Argument;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.BookChapter;
import com.zaltetec.zhiqianapp.model.Company;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.ui.book.AuthorBookListActivity;
import com.zaltetec.zhiqianapp.ui.book.BookChapterEditListActivity;
import com.zaltetec.zhiqianapp.ui.book.BookChapterInputActivity;
import com.zaltetec.zhiqianapp.ui.book.BookCharacterStoryInputActivity;
import com.zaltetec.zhiqianapp.ui.book.BookCommentListActivity;
import com.zaltetec.zhiqianapp.ui.book.BookCoverInputActivity;
import com.zaltetec.zhiqianapp.ui.book.BookCreateActivity;
import com.zaltetec.zhiqianapp.ui.book.BookDetailActivity;
import com.zaltetec.zhiqianapp.ui.book.BookEditPublishActivity;
import com.zaltetec.zhiqianapp.ui.book.BookIntroInputActivity;
import com.zaltetec.zhiqianapp.ui.book.BookNameInputActivity;
import com.zaltetec.zhiqianapp.ui.book.BookOutlineInputActivity;
import com.zaltetec.zhiqianapp.ui.book.BookPreviewActivity;
import com.zaltetec.zhiqianapp.ui.book.BookRelationInputActivity;
import com.zaltetec.zhiqianapp.ui.chat.ChatActivity;
import com.zaltetec.zhiqianapp.ui.company.CompanyDetailActivity;
import com.zaltetec.zhiqianapp.ui.company.PlatformDetailActivity;
import com.zaltetec.zhiqianapp.ui.company.PlatformPostListActivity;
import com.zaltetec.zhiqianapp.ui.company.WelfareActivity;
import com.zaltetec.zhiqianapp.ui.contract.ContractDetailActivity;
import com.zaltetec.zhiqianapp.ui.contract.ContractManageActivity;
import com.zaltetec.zhiqianapp.ui.contract.RequestContractBookListActivity;
import com.zaltetec.zhiqianapp.ui.login.LoginActivty;
import com.zaltetec.zhiqianapp.ui.main.AboutActivity;
import com.zaltetec.zhiqianapp.ui.main.HelpActivity;
import com.zaltetec.zhiqianapp.ui.main.MainActivity;
import com.zaltetec.zhiqianapp.ui.main.SelectRoleActivity;
import com.zaltetec.zhiqianapp.ui.main.SystemNoticeListActivity;
import com.zaltetec.zhiqianapp.ui.main.SystemSettingActivity;
import com.zaltetec.zhiqianapp.ui.post.BookTagSelectActivity;
import com.zaltetec.zhiqianapp.ui.post.PostCommentListActivity;
import com.zaltetec.zhiqianapp.ui.post.PostContentInputActivity;
import com.zaltetec.zhiqianapp.ui.post.PostDetailActivity;
import com.zaltetec.zhiqianapp.ui.post.PostTitleInputActivity;
import com.zaltetec.zhiqianapp.ui.post.PublishPostActivity;
import com.zaltetec.zhiqianapp.ui.scan.ScanActivity;
import com.zaltetec.zhiqianapp.ui.search.SearchBookActivity;
import com.zaltetec.zhiqianapp.ui.search.SearchMainActivity;
import com.zaltetec.zhiqianapp.ui.search.SearchPostActivity;
import com.zaltetec.zhiqianapp.ui.search.SearchUserActivity;
import com.zaltetec.zhiqianapp.ui.user.CollectMeUserListActivity;
import com.zaltetec.zhiqianapp.ui.user.MyCollectActivity;
import com.zaltetec.zhiqianapp.ui.user.MyCommentActivity;
import com.zaltetec.zhiqianapp.ui.user.MyLikeActivity;
import com.zaltetec.zhiqianapp.ui.user.OtherUserActivity;
import com.zaltetec.zhiqianapp.ui.user.UserInfoActivity;
import com.zaltetec.zhiqianapp.ui.user.UserInfoEditActivity;
import com.zaltetec.zhiqianapp.ui.user.UserNameInputActivity;
import com.zaltetec.zhiqianapp.ui.user.UserSignInputActivity;
import com.zaltetec.zhiqianapp.ui.user.WatchMeUserListActivity;
import com.zaltetec.zhiqianapp.ui.user.author.auth.AuthorAuthBookInputActivity;
import com.zaltetec.zhiqianapp.ui.user.author.auth.AuthorAuthDetailActivity;
import com.zaltetec.zhiqianapp.ui.user.editor.auth.EditorAuthDetailActivity;
import com.zaltetec.zhiqianapp.ui.web.ADActivity;

import java.util.ArrayList;

/**
 * Opens every screen of the app with the extras it reads. The ForResult variants answer to the
 * given request code.
 */
public final class NavHelper {

    /**
     * The class is never instantiated, because every method is static.
     */
    private NavHelper() {
    }

    /**
     * Shared path for screens that need no extras and send back no result.
     */
    private static void start(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * Closes the given screen, and the system then shows whatever is under it in the back stack.
     */
    public static void finish(Activity activity) {
        activity.finish();
    }

    /**
     * Login becomes the only screen of a fresh task.
     */
    public static void toLoginPage(Activity activity) {
        Intent intent = new Intent(activity, LoginActivty.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. Combined, the two flags finish
        // every activity in the task before login starts, so Back cannot return to a screen from
        // before.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void toMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the back stack, the screens above it are
        // finished instead of a new copy being pushed on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void toAboutActivity(Activity activity) {
        start(activity, AboutActivity.class);
    }

    public static void toHelpActivity(Activity activity) {
        start(activity, HelpActivity.class);
    }

    public static void toSystemSettingActivity(Activity activity) {
        start(activity, SystemSettingActivity.class);
    }

    public static void toUserInfoActivity(Activity activity) {
        start(activity, UserInfoActivity.class);
    }

    public static void toUserInfoEditActivity(Activity activity) {
        start(activity, UserInfoEditActivity.class);
    }

    public static void toAuthorAuthDetailActivity(Activity activity) {
        start(activity, AuthorAuthDetailActivity.class);
    }

    public static void toEditorAuthDetailActivity(Activity activity) {
        start(activity, EditorAuthDetailActivity.class);
    }

    /**
     * Sends the current book name and link so the form opens with them. A null value is passed as
     * a null extra. The caller reads the answer in onActivityResult under requestCode.
     */
    public static void toAuthorAuthBookActivity(Activity activity, int requestCode, String bookName, String bookUrl) {
        Intent intent = new Intent(activity, AuthorAuthBookInputActivity.class);
        intent.putExtra(Argument.BOOK_NAME, bookName);
        intent.putExtra(Argument.BOOK_URL, bookUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toAuthorBooksActivity(Activity activity) {
        start(activity, AuthorBookListActivity.class);
    }

    public static void toContractListActivity(Activity activity) {
        start(activity, ContractManageActivity.class);
    }

    public static void toMyCollectActivity(Activity activity) {
        start(activity, MyCollectActivity.class);
    }

    public static void toMyLikeActivity(Activity activity) {
        start(activity, MyLikeActivity.class);
    }

    public static void toMyCommentActivity(Activity activity) {
        start(activity, MyCommentActivity.class);
    }

    public static void toScanActivity(Activity activity) {
        start(activity, ScanActivity.class);
    }

    public static void toSearchMainActivity(Activity activity) {
        start(activity, SearchMainActivity.class);
    }

    /**
     * All three search screens take the query under the same SEARCH_STR key, so a caller can pass
     * the same text to whichever one it opens.
     */
    public static void toSearchBookActivity(Activity activity, String searchStr) {
        Intent intent = new Intent(activity, SearchBookActivity.class);
        intent.putExtra(Argument.SEARCH_STR, searchStr);
        activity.startActivity(intent);
    }

    public static void toSearchPostActivity(Activity activity, String searchStr) {
        Intent intent = new Intent(activity, SearchPostActivity.class);
        intent.putExtra(Argument.SEARCH_STR, searchStr);
        activity.startActivity(intent);
    }

    public static void toSearchUserActivity(Activity activity, String searchStr) {
        Intent intent = new Intent(activity, SearchUserActivity.class);
        intent.putExtra(Argument.SEARCH_STR, searchStr);
        activity.startActivity(intent);
    }

    public static void toSystemNoticeListActivity(Activity activity) {
        start(activity, SystemNoticeListActivity.class);
    }

    public static void toCollectMeUserListActivity(Activity activity) {
        start(activity, CollectMeUserListActivity.class);
    }

    public static void toWatchMeUserListActivity(Activity activity) {
        start(activity, WatchMeUserListActivity.class);
    }

    /**
     * The chat and profile screens each receive only the other user's numeric id, under USER_ID.
     */
    public static void toChatActivity(Activity activity, int userId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(Argument.USER_ID, userId);
        activity.startActivity(intent);
    }

    public static void toOtherUserActivity(Activity activity, int userId) {
        Intent intent = new Intent(activity, OtherUserActivity.class);
        intent.putExtra(Argument.USER_ID, userId);
        activity.startActivity(intent);
    }

    /**
     * Only the int id travels in the Intent here. The preview and edit screens below receive the
     * whole Book instead.
     */
    public static void toBookDetailActivity(Activity activity, int bookId) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra(Argument.BOOK_ID, bookId);
        activity.startActivity(intent);
    }

    public static void toBookCommentListActivity(Activity activity, int bookId) {
        Intent intent = new Intent(activity, BookCommentListActivity.class);
        intent.putExtra(Argument.BOOK_ID, bookId);
        activity.startActivity(intent);
    }

    /**
     * The Book is parcelled through the Intent, so the opened screen gets a copy rebuilt by
     * Book.CREATOR. Changes made there do not reach the caller's instance.
     */
    public static void toBookPreviewActivity(Activity activity, Book book) {
        Intent intent = new Intent(activity, BookPreviewActivity.class);
        intent.putExtra(Argument.BOOK, book);
        activity.startActivity(intent);
    }

    public static void toBookCreateActivity(Activity activity) {
        start(activity, BookCreateActivity.class);
    }

    /**
     * Uses the same screen and extras as toBookEditActivityForResult. Use that variant when the
     * caller needs to hear back.
     */
    public static void toBookEditActivity(Activity activity, Book book) {
        Intent intent = new Intent(activity, BookEditPublishActivity.class);
        intent.putExtra(Argument.BOOK, book);
        activity.startActivity(intent);
    }

    /**
     * The edit screen's answer comes back to the caller's onActivityResult under requestCode.
     */
    public static void toBookEditActivityForResult(Activity activity, int requestCode, Book book) {
        Intent intent = new Intent(activity, BookEditPublishActivity.class);
        intent.putExtra(Argument.BOOK, book);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shared path for single-field text editors. It puts the current text under the given key and
     * waits for a result under requestCode. The key differs per screen, so each target must read
     * exactly the key its wrapper passes here.
     */
    private static void toTextInput(Activity activity, Class<?> target, int requestCode, String key, String text) {
        Intent intent = new Intent(activity, target);
        intent.putExtra(key, text);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toBookNameInputActivity(Activity activity, int requestCode, String bookName) {
        // Each of these wrappers pairs one input screen with its own Argument key.
        toTextInput(activity, BookNameInputActivity.class, requestCode, Argument.BOOK_NAME, bookName);
    }

    public static void toBookIntroInputActivity(Activity activity, int requestCode, String bookIntro) {
        toTextInput(activity, BookIntroInputActivity.class, requestCode, Argument.BOOK_INTRO, bookIntro);
    }

    public static void toBookOutlineInputActivity(Activity activity, int requestCode, String bookOutline) {
        toTextInput(activity, BookOutlineInputActivity.class, requestCode, Argument.BOOK_OUTLINE, bookOutline);
    }

    public static void toBookCharacterStoryInputActivity(Activity activity, int requestCode, String bookCharacterStory) {
        toTextInput(activity, BookCharacterStoryInputActivity.class, requestCode, Argument.BOOK_CHARACTER_STORY, bookCharacterStory);
    }

    /**
     * The cover and relation screens each get the whole Book plus the current value of the one
     * field they edit.
     */
    public static void toBookCoverInputActivity(Activity activity, int requestCode, Book book, String bookCover) {
        Intent intent = new Intent(activity, BookCoverInputActivity.class);
        intent.putExtra(Argument.BOOK, book);
        intent.putExtra(Argument.BOOK_COVER, bookCover);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toBookRelationInputActivity(Activity activity, int requestCode, Book book, String bookRelation) {
        Intent intent = new Intent(activity, BookRelationInputActivity.class);
        intent.putExtra(Argument.BOOK, book);
        intent.putExtra(Argument.BOOK_RELATION, bookRelation);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Tags are sent as a String ArrayList extra, which is why the parameter is an ArrayList rather
     * than a List.
     */
    public static void toBookTagSelectActivityForResult(Activity activity, int requestCode, ArrayList<String> bookTags) {
        Intent intent = new Intent(activity, BookTagSelectActivity.class);
        intent.putStringArrayListExtra(Argument.BOOK_TAGS, bookTags);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The chapter list editor gets the whole Book and answers under requestCode.
     */
    public static void toBookChapterEditListActivity(Activity activity, int requestCode, Book book) {
        Intent intent = new Intent(activity, BookChapterEditListActivity.class);
        intent.putExtra(Argument.BOOK, book);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A null chapter opens the screen for a new chapter.
     */
    public static void toBookChapterInputActivity(Activity activity, int requestCode, int bookId, BookChapter bookChapter) {
        Intent intent = new Intent(activity, BookChapterInputActivity.class);
        // bookId is always sent, so a new chapter still has its book's id when bookChapter is
        // null.
        intent.putExtra(Argument.BOOK_ID, bookId);
        intent.putExtra(Argument.BOOK_CHAPTER, bookChapter);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toPublishPostActivity(Activity activity) {
        start(activity, PublishPostActivity.class);
    }

    /**
     * The detail and comment screens for a post both receive only the post id under POST_ID.
     */
    public static void toPostDetailActivity(Activity activity, int postId) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra(Argument.POST_ID, postId);
        activity.startActivity(intent);
    }

    public static void toPostCommentListActivity(Activity activity, int postId) {
        Intent intent = new Intent(activity, PostCommentListActivity.class);
        intent.putExtra(Argument.POST_ID, postId);
        activity.startActivity(intent);
    }

    public static void toPostTitleInputActivity(Activity activity, int requestCode, String postTitle) {
        // The two post input screens read their text under key constants declared on those
        // activities, not under Argument keys.
        toTextInput(activity, PostTitleInputActivity.class, requestCode, PostTitleInputActivity.KEY_BOOK_TITLE, postTitle);
    }

    public static void toPostContentInputActivity(Activity activity, int requestCode, String postContent) {
        toTextInput(activity, PostContentInputActivity.class, requestCode, PostContentInputActivity.KEY_BOOK_CONTENT, postContent);
    }

    public static void toCompanyDetailActivity(Activity activity, Company company) {
        Intent intent = new Intent(activity, CompanyDetailActivity.class);
        // The Company object is put in whole as an extra.
        intent.putExtra(Argument.COMPANY, company);
        activity.startActivity(intent);
    }

    public static void toPlatformDetailActivity(Activity activity, int platformId) {
        Intent intent = new Intent(activity, PlatformDetailActivity.class);
        // The detail and post-list screens for a platform both take only its id under PLATFORM_ID.
        intent.putExtra(Argument.PLATFORM_ID, platformId);
        activity.startActivity(intent);
    }

    public static void toPlatformPostListActivity(Activity activity, int platformId) {
        Intent intent = new Intent(activity, PlatformPostListActivity.class);
        intent.putExtra(Argument.PLATFORM_ID, platformId);
        activity.startActivity(intent);
    }

    public static void toWelfareActivity(Activity activity, String services) {
        Intent intent = new Intent(activity, WelfareActivity.class);
        // The key here is the literal string "services", not an Argument constant, so
        // WelfareActivity must read that exact string.
        intent.putExtra("services", services);
        activity.startActivity(intent);
    }

    public static void toADActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, ADActivity.class);
        // The URL is passed under the URL key.
        intent.putExtra(Argument.URL, url);
        activity.startActivity(intent);
    }

    /**
     * All three arguments are ints, so swapping userId, editId and bookId at a call site still
     * compiles but sends the wrong ids under each key.
     */
    public static void toContractDetailActivity(Activity activity, int userId, int editId, int bookId) {
        Intent intent = new Intent(activity, ContractDetailActivity.class);
        intent.putExtra(Argument.USER_ID, userId);
        intent.putExtra(Argument.EDIT_ID, editId);
        intent.putExtra(Argument.BOOK_ID, bookId);
        activity.startActivity(intent);
    }

    public static void toRequestContractBookListActivity(Activity activity, int userId) {
        Intent intent = new Intent(activity, RequestContractBookListActivity.class);
        // Only the user's id is passed, under USER_ID.
        intent.putExtra(Argument.USER_ID, userId);
        activity.startActivity(intent);
    }

    public static void toSelectRoleActivityForResult(Activity activity, int requestCode, User user) {
        Intent intent = new Intent(activity, SelectRoleActivity.class);
        // The User is put in whole, and the role screen answers under requestCode.
        intent.putExtra(Argument.USER, user);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toUserNameInputActivity(Activity activity, int requestCode, String userName) {
        // The user name and signature editors follow the same single-field pattern as the book
        // text editors, through toTextInput.
        toTextInput(activity, UserNameInputActivity.class, requestCode, Argument.USER_NAME, userName);
    }

    public static void toUserSignInputActivity(Activity activity, int requestCode, String userSign) {
        toTextInput(activity, UserSignInputActivity.class, requestCode, Argument.USER_SIGN, userSign);
    }
}
