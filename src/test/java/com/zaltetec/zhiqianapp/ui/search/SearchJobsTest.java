/*
 * Robolectric tests drive the search screens as a user would. Each test seeds the server through
 * call with new users, books and posts whose names hold a nanoTime-based word, so a search matches
 * only that test's data. It then opens the search from the Square toolbar, types, picks filter
 * rows and clicks results. The helpers share one pattern: act on a view, let settle or idleUntil
 * deliver the answer, then read the adapter of the swipe_target list or check the next started
 * Intent. choose relies on the dropDownMenu's first child holding the tab buttons, and on its
 * other ListViews coming in tab order once the result list is removed.
 */
package com.zaltetec.zhiqianapp.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.db.BookGroupDao;
import com.zaltetec.zhiqianapp.model.BookGroup;
import com.zaltetec.zhiqianapp.model.BookSort;
import com.zaltetec.zhiqianapp.model.SearchBook;
import com.zaltetec.zhiqianapp.model.SearchPost;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.ui.book.BookDetailActivity;
import com.zaltetec.zhiqianapp.ui.main.SquareMainTabFragment;
import com.zaltetec.zhiqianapp.ui.post.PostDetailActivity;
import com.zaltetec.zhiqianapp.ui.user.OtherUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchJobsTest extends AppTestCase {

    /** A phone's lists are used by touch; out of touch mode a ListView keeps its footer selected and scrolls to it. */
    @Before
    public void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void combinedSearchShowsPeopleWorksAndPostsAndEachOpensItsPage() {
        // nanoTime makes the word unique per run, so data left on the same server by earlier tests
        // can't add rows to the counts asserted below.
        String word = "合" + System.nanoTime();
        String editor = otherUser(newPhone());
        // The nickname contains the word so the editor is found under people; rename hands back
        // the id that the opened profile must carry.
        int editorId = rename(editor, word + "编辑");
        int bookId = openBook(otherUser(newPhone()), word + "之书", 101);
        int postId = newPost(editor, word + "收书", 1, 101);
        SearchMainActivity search = openSearch();
        assertTrue(((ViewGroup) search.findViewById(R.id.ll_search_hot)).getChildCount() > 0);

        // Three spaces must not count as a query, so the result area stays hidden.
        search(search, "   ");
        assertEquals(View.GONE, search.findViewById(R.id.scroll_search_main).getVisibility());
        search(search, word);
        ViewGroup content = search.findViewById(R.id.ll_search_content);
        // Each section takes three rows: a heading at 0, 3 and 6, then its single match at 1, 4
        // and 7; the last row of the posts section, at 8, opens the full post search.
        assertEquals(9, content.getChildCount());
        assertEquals("相关的人", text(content.getChildAt(0)));
        assertEquals("作品", text(content.getChildAt(3)));
        assertEquals("帖子", text(content.getChildAt(6)));
        content.getChildAt(1).performClick();
        assertEquals(editorId, opened(search, OtherUserActivity.class).getIntExtra("userId", 0));
        content.getChildAt(4).performClick();
        assertEquals(bookId, opened(search, BookDetailActivity.class).getIntExtra("bookId", 0));
        content.getChildAt(7).performClick();
        assertEquals(postId, opened(search, PostDetailActivity.class).getIntExtra("postId", 0));
        content.getChildAt(8).performClick();
        assertEquals(word, opened(search, SearchPostActivity.class).getStringExtra("searchStr"));

        // A word that matches nothing shows the no-results toast and clears the nine earlier rows
        // from the same container.
        search(search, "无此词" + System.nanoTime());
        assertEquals("啥也木有搜到", latestToast());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void tappingAHotWordSearchesIt() {
        SearchMainActivity search = openSearch();
        ViewGroup hot = search.findViewById(R.id.ll_search_hot);
        // The first hot word is read before the click so the edit box can be compared with it.
        String word = text(hot.getChildAt(0));
        hot.getChildAt(0).performClick();
        settle();
        assertEquals(word, ((EditText) search.findViewById(R.id.edit_search)).getText().toString());
        // Hot words come from the server and may match nothing, so either a visible result area or
        // the no-results toast passes.
        assertTrue(search.findViewById(R.id.scroll_search_main).getVisibility() == View.VISIBLE
                || "啥也木有搜到".equals(latestToast()));
    }

    @Test
    public void bookSearchFiltersByChannelSortAndSigning() {
        String word = "书" + System.nanoTime();
        String author = otherUser(newPhone());
        // Both books belong to one author, in sorts 101 and 102, so only the sort and signing
        // filters can tell them apart.
        int signedId = openBook(author, word + "甲", 101);
        int otherId = openBook(author, word + "乙", 102);
        String editor = otherUser(newPhone());
        // rename runs first as an argument and gives the editor's id for editId; the contract is
        // added to the first book only.
        call(author, "contract_add", "bookId", signedId, "editId", rename(editor, "签约编辑"));
        call(editor, "contract_set_type", "bookId", signedId, "userId", rename(author, word + "作者"), "type", 2);
        SearchMainActivity main = openSearch();
        click(main, R.id.text_search_book);
        SearchBookActivity search = follow(main);
        // Opened without a word, the book search lists nothing.
        assertEquals(0, results(search).size());

        search(search, word);
        assertEquals(2, results(search).size());
        // Row 0 of tab 0 and row 1 of tab 1 keep only the book in sort 102; the search is run
        // again so the list reflects the filters.
        choose(search, 0, 0);
        choose(search, 1, 1);
        search(search, word);
        assertEquals(List.of(otherId), bookIds(search));
        // Tab 1 goes back to row 0, and row 0 of tab 2 narrows the list to the book that has a
        // contract.
        choose(search, 1, 0);
        choose(search, 2, 0);
        search(search, word);
        assertEquals(List.of(signedId), bookIds(search));
        ((ListView) search.findViewById(R.id.swipe_target)).performItemClick(null, 0, 0);
        // Row 0 is the signed book, and its id travels as bookId.
        assertEquals(signedId, opened(search, BookDetailActivity.class).getIntExtra("bookId", 0));
    }

    @Test
    public void postSearchFromMoreLoadsAtOnceAndFiltersByChannelAndSort() {
        String word = "帖" + System.nanoTime();
        String editor = otherUser(newPhone());
        newPost(editor, word + "甲", 1, 101);
        // The two posts differ in group (1 against 2) and sort (101 against 202), so the channel
        // filter alone can split them.
        int recruitId = newPost(editor, word + "乙", 2, 202);
        SearchMainActivity main = openSearch();
        search(main, word);
        ViewGroup content = main.findViewById(R.id.ll_search_content);
        // The last row of the combined results opens the post search with the word passed along.
        content.getChildAt(content.getChildCount() - 1).performClick();
        SearchPostActivity search = follow(main);
        // No word is typed: the post search runs the passed word when it opens, and both posts
        // arrive.
        idleUntil(() -> results(search).size() == 2);

        // Row 1 of the channel tab keeps only the group 2 post; row 1 of the sort tab then keeps
        // it as well.
        choose(search, 0, 1);
        search(search, word);
        assertEquals(List.of(recruitId), postIds(search));
        choose(search, 1, 1);
        search(search, word);
        assertEquals(List.of(recruitId), postIds(search));
        ((ListView) search.findViewById(R.id.swipe_target)).performItemClick(null, 0, 0);
        assertEquals(recruitId, opened(search, PostDetailActivity.class).getIntExtra("postId", 0));
    }

    @Test
    public void userSearchFiltersByRole() {
        String word = "人" + System.nanoTime();
        String author = otherUser(newPhone());
        int authorId = rename(author, word + "甲");
        // The author's role changes through a call with no pairs; the editor gets the other role
        // below.
        call(author, "user_updateUserToAuthor");
        String editor = otherUser(newPhone());
        int editorId = rename(editor, word + "乙");
        call(editor, "user_updateUserToEditor");
        SearchMainActivity main = openSearch();
        click(main, R.id.text_search_user);
        SearchUserActivity search = follow(main);

        search(search, word);
        assertEquals(2, results(search).size());
        // In the role tab, row 0 keeps only the author and row 1 only the editor.
        choose(search, 0, 0);
        search(search, word);
        assertEquals(List.of(authorId), userIds(search));
        choose(search, 0, 1);
        search(search, word);
        assertEquals(List.of(editorId), userIds(search));
        ((ListView) search.findViewById(R.id.swipe_target)).performItemClick(null, 0, 0);
        assertEquals(editorId, opened(search, OtherUserActivity.class).getIntExtra("userId", 0));
    }

    // ---------------------------------------------------------------- helpers

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Logs in and opens the search from the Square's toolbar, as a user does. */
    private static SearchMainActivity openSearch() {
        // The user logs in with role 1; only the Square fragment's toolbar_right is clicked to
        // open the search.
        Activity main = login(newPhone(), 1);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareMainTabFragment) {
                f.getView().findViewById(R.id.toolbar_right).performClick();
            }
        }
        SearchMainActivity search = follow(main);
        // The hot words are waited for, so every test starts with ll_search_hot filled.
        idleUntil(() -> ((ViewGroup) search.findViewById(R.id.ll_search_hot)).getChildCount() > 0);
        return search;
    }

    /** Types the text and presses the keyboard's search key. */
    private static void search(Activity activity, String text) {
        EditText edit = activity.findViewById(R.id.edit_search);
        edit.setText(text);
        // onEditorAction fires the screen's editor-action listener as the search key would; settle
        // then lets the answer reach the views.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Opens a drop-down tab of the filter menu and picks a row of it. */
    private static void choose(Activity activity, int tab, int row) {
        ViewGroup menu = activity.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
        // Clicking a tab opens its list. Every ListView under the menu is then collected depth
        // first, and what is left after removing the result list is taken in tab order, so
        // lists.get(tab) gives that tab's options.
        List<ListView> lists = new ArrayList<>();
        collectLists(menu, lists);
        // If swipe_target sits inside the menu it is collected too and shifts every index by one;
        // remove leaves the list as it is when it does not.
        lists.remove(activity.findViewById(R.id.swipe_target));
        lists.get(tab).performItemClick(null, row, row);
        settle();
    }

    /**
     * The walk is depth first and adds each ListView without looking inside it, so lists nested in
     * a list are not collected.
     */
    private static void collectLists(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<Object> results(Activity activity) {
        ListView list = activity.findViewById(R.id.swipe_target);
        List<Object> out = new ArrayList<>();
        // The adapter is checked on each pass, so a list with no adapter yet gives an empty result
        // instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getItem(i));
        }
        return out;
    }

    private static List<Integer> bookIds(Activity activity) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : results(activity)) {
            // The casts assume the book search's rows; used on another screen they throw
            // ClassCastException.
            ids.add(((SearchBook) o).getBook().getId());
        }
        return ids;
    }

    private static List<Integer> postIds(Activity activity) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : results(activity)) {
            ids.add(((SearchPost) o).getPost().getId());
        }
        return ids;
    }

    private static List<Integer> userIds(Activity activity) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : results(activity)) {
            ids.add(((User) o).getId());
        }
        return ids;
    }

    private static Intent opened(Activity from, Class<? extends Activity> type) {
        Intent intent = nextIntent(from);
        // Fails when the next started intent targets any other activity, then hands the intent
        // back for its extras to be read.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Renames the user of the token and returns its id. */
    private static int rename(String token, String name) {
        // user_updateNickName answers with the user object, whose id is read.
        return call(token, "user_updateNickName", "nickName", name).getAsJsonObject().get("id").getAsInt();
    }

    private static int openBook(String token, String name, int sort) {
        // book_update_open needs the id from book_add, so the two calls keep this order; the group
        // is always 1 here.
        int id = call(token, "book_add", "name", name, "group", 1, "sort", sort).getAsJsonObject().get("id").getAsInt();
        call(token, "book_update_open", "bookId", id, "open", true);
        return id;
    }

    private static int newPost(String token, String title, int group, int sort) {
        return call(token, "buybooksubject_add", "title", title, "content", "长篇", "price", 30, "group", group,
                "sort", sort).getAsJsonObject().get("id").getAsInt();
    }

    /** The search filters' groups, stored at start, can travel in a Parcel with their sorts and tags. */
    @Test
    public void aStoredGroupKeepsItsSortsThroughAParcel() {
        // Groups are stored some time after start, so the test waits for at least one.
        idleUntil(() -> BookGroupDao.getAll().size() > 0);
        BookGroup group = BookGroupDao.getAll().get(0);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(group, 0);
        // Rewinding to the start lets readParcelable read what was just written.
        parcel.setDataPosition(0);
        BookSort sort = parcel.<BookGroup>readParcelable(BookGroup.class.getClassLoader()).getSortes().get(0);
        parcel.recycle();
        // The first sort's desc and its first tag's value must survive the write and read.
        assertEquals(group.getSortes().get(0).getDesc(), sort.getDesc());
        assertEquals(group.getSortes().get(0).getTags().get(0).getValue(), sort.getTags().get(0).getValue());
    }

    @Test
    public void bookAndPostSearchWorkBeforeTheChannelsAreStored() {
        String word = "空" + System.nanoTime();
        openBook(otherUser(newPhone()), word + "书", 101);
        newPost(otherUser(newPhone()), word + "帖", 1, 101);
        openSearch();
        // The test waits until the groups are stored, then deletes every BookGroup row in one
        // transaction, so both screens open with no channels stored.
        idleUntil(() -> BookGroupDao.getAll().size() > 0);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(BookGroup.class);
        realm.commitTransaction();

        // Launched with searchStr, the book search runs the word on its own; the test waits for
        // the single book.
        SearchBookActivity books = launch(SearchBookActivity.class, new Intent().putExtra("searchStr", word));
        idleUntil(() -> results(books).size() == 1);
        // Launched without extras, the post search needs the word typed.
        SearchPostActivity posts = launch(SearchPostActivity.class);
        search(posts, word);
        assertEquals(1, results(posts).size());
        search(posts, "无此词" + System.nanoTime());
        assertEquals(0, results(posts).size());
    }

    @Test
    public void pickingAnotherChannelDropsTheSortPickedUnderTheFormerOne() {
        String word = "换" + System.nanoTime();
        String author = otherUser(newPhone());
        // The book is built by hand because openBook always uses group 1, and this test needs
        // group 2 with sort 201.
        int bookId = call(author, "book_add", "name", word, "group", 2, "sort", 201).getAsJsonObject().get("id").getAsInt();
        call(author, "book_update_open", "bookId", bookId, "open", true);
        int postId = newPost(otherUser(newPhone()), word, 2, 201);
        openSearch();

        SearchBookActivity books = launch(SearchBookActivity.class);
        SearchPostActivity posts = launch(SearchPostActivity.class);
        // Both screens get the same steps: channel row 0, a sort row under it, then channel row 1.
        // The search must then find the group 2 items, which a sort kept from the first channel
        // would leave out.
        for (Activity search : List.of(books, posts)) {
            choose(search, 0, 0);
            choose(search, 1, 0);
            choose(search, 0, 1);
            search(search, word);
        }
        assertEquals(List.of(bookId), bookIds(books));
        assertEquals(List.of(postId), postIds(posts));
    }
}
