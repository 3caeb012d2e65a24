/*
 * Robolectric tests cover the main screen's tabs: the Square feed and its paging, banners and deep
 * links, the Discover hot list, the centre plus button and the Me tab's verification label. Each
 * test seeds data through call with another user's token, then logs in a fresh user with role 1 or
 * 2, the same value later written to config_role. Bottom tabs are tapped through tab, and a page's
 * swipe_target list is read once it holds rows past its headers. Rows given to clickRow and read
 * by ids skip the header views, so callers count from the first data row.
 */
package com.zaltetec.zhiqianapp.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonArray;
import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.event.ChangeRoleEvent;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.ui.book.BookCreateActivity;
import com.zaltetec.zhiqianapp.ui.book.BookDetailActivity;
import com.zaltetec.zhiqianapp.ui.main.DiscoverMainTabFragment;
import com.zaltetec.zhiqianapp.ui.main.MainActivity;
import com.zaltetec.zhiqianapp.ui.main.MeMainTabFragment;
import com.zaltetec.zhiqianapp.ui.main.SquareMainTabFragment;
import com.zaltetec.zhiqianapp.ui.post.PostDetailActivity;
import com.zaltetec.zhiqianapp.ui.post.PublishPostActivity;
import com.zaltetec.zhiqianapp.ui.user.author.auth.AuthorAuthDetailActivity;
import com.zaltetec.zhiqianapp.ui.view.SimpleImageBanner;
import com.zaltetec.zhiqianapp.ui.web.ADActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.UrlRouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestCase {

    private static int openBook(String token, String name) {
        // The book gets only a name and a price; book_update_open needs the id from book_add, so
        // the two calls run in this order.
        int id = call(token, "book_add", "name", name, "price", 20).getAsJsonObject().get("id").getAsInt();
        call(token, "book_update_open", "bookId", id, "open", true);
        return id;
    }

    private static int addPost(String token, String title) {
        return call(token, "buybooksubject_add", "title", title, "content", "长篇连载", "price", 30)
                .getAsJsonObject().get("id").getAsInt();
    }

    /** Taps a bottom tab and returns the fragment it shows. */
    private static <T extends Fragment> T tab(Activity main, int position, Class<T> type) {
        ((ViewGroup) main.findViewById(R.id.bottomNavigatorView)).getChildAt(position).performClick();
        // settle lets the tab switch finish before fragments are checked; without it the new
        // fragment may not be visible yet.
        settle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // isVisible picks the fragment on screen and skips one of the same type hidden behind
            // another tab.
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static List<Fragment> squarePages(Activity main) {
        // Square is bottom tab 0; its pages are the child fragments of its own manager.
        return tab(main, 0, SquareMainTabFragment.class).getChildFragmentManager().getFragments();
    }

    /** The list of a page once its first rows have arrived. */
    private static ListView loaded(Fragment page) {
        ListView list = page.getView().findViewById(R.id.swipe_target);
        // Waiting for more rows than headers means at least one real row has arrived, since
        // headers alone are counted by getCount.
        idleUntil(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount());
        return list;
    }

    private static List<Integer> ids(ListView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Rows must be Book or Post; anything else throws ClassCastException.
            out.add(item instanceof Book ? ((Book) item).getId() : ((Post) item).getId());
        }
        return out;
    }

    private static List<Integer> ids(JsonArray page) {
        List<Integer> out = new ArrayList<>();
        page.forEach(e -> out.add(e.getAsJsonObject().get("id").getAsInt()));
        return out;
    }

    private static Intent clickRow(Activity main, ListView list, int row) {
        // The header count is added so that row 0 is the first data row.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        return nextIntent(main);
    }

    private static Intent clickBanner(Activity main, Fragment page) {
        SimpleImageBanner banner = page.getView().findViewById(R.id.banner);
        // The banner's first child is used as its pager, and the test waits for its first page
        // before clicking it.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        idleUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        return nextIntent(main);
    }

    @Test
    public void authorSquareShowsEditorsPosts() {
        String token = otherUser(newPhone());
        int postId = addPost(token, "收都市长篇");
        Activity main = login(newPhone(), 1);
        List<Fragment> pages = squarePages(main);
        // With role 1, the first two Square pages both list posts.
        assertTrue(pages.get(0) instanceof SquarePostTabFragment && pages.get(1) instanceof SquarePostTabFragment);

        // The first page must match the server's recommended posts, page 1, in the same order.
        assertEquals(ids(call(token, "recommenditems_buybooksubject", "pageNum", 1).getAsJsonArray()), ids(loaded(pages.get(0))));
        ListView newest = loaded(pages.get(1));
        assertEquals(postId, ids(newest).get(0).intValue());
        Intent detail = clickRow(main, newest, 0);
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(postId, detail.getIntExtra("postId", 0));

        // Writing role 2 and posting ChangeRoleEvent switches the Square without a new login;
        // settle lets the subscriber rebuild the pages.
        ConfigUtil.saveValue("config_role", 2);
        EventBus.getDefault().post(new ChangeRoleEvent());
        settle();
        pages = squarePages(main);
        assertEquals(2, pages.size());
        assertTrue(pages.get(0) instanceof SquareBookTabFragment && pages.get(1) instanceof SquareBookTabFragment);
        assertTrue(loaded(pages.get(1)).getItemAtPosition(0) instanceof Book);
    }

    @Test
    public void editorSquareShowsBooks() {
        String token = otherUser(newPhone());
        int bookId = openBook(token, "雾城旧事");
        Activity main = login(newPhone(), 2);
        List<Fragment> pages = squarePages(main);
        assertTrue(pages.get(0) instanceof SquareBookTabFragment && pages.get(1) instanceof SquareBookTabFragment);

        assertEquals(ids(call(token, "recommenditems_book", "pageNum", 1).getAsJsonArray()), ids(loaded(pages.get(0))));
        ListView newest = loaded(pages.get(1));
        assertEquals(bookId, ids(newest).get(0).intValue());
        Intent detail = clickRow(main, newest, 0);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bookId, detail.getIntExtra("bookId", 0));
    }

    @Test
    public void bannersAndDeepLinksOpenTheirTargets() {
        Activity main = login(newPhone(), 1);
        Intent web = clickBanner(main, squarePages(main).get(0));
        assertEquals(ADActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.moxing-novel.example", web.getStringExtra("url"));
        // Launching ADActivity with the banner's intent loads the passed url into web_ad.
        WebView page = launch(ADActivity.class, web).findViewById(R.id.web_ad);
        assertEquals("http://www.moxing-novel.example", shadowOf(page).getLastLoadedUrl());

        // The Discover tab, bottom tab 1, has its own banner with a different url.
        web = clickBanner(main, tab(main, 1, DiscoverMainTabFragment.class));
        assertEquals("http://www.qinghe-read.example", web.getStringExtra("url"));

        int bookId = openBook(otherUser(newPhone()), "深巷");
        // route makes an ACTION_VIEW intent instead of an explicit one, so its target is checked
        // through the package manager's resolution.
        UrlRouter.route(main, "zhiqian://book?bookId=" + bookId);
        Intent link = nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(BookDetailActivity.class.getName(),
                main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        BookDetailActivity detail = launch(BookDetailActivity.class, link);
        // The detail screen passes once the name loaded from the server matches.
        idleUntil(() -> "深巷".contentEquals(((TextView) detail.findViewById(R.id.text_book_name)).getText()));
    }

    @Test
    public void discoverHotListFollowsTheRole() {
        String token = otherUser(newPhone());
        int bookId = openBook(token, "北地烽烟");
        int postId = addPost(token, "收悬疑中篇");

        Activity author = login(newPhone(), 1);
        DiscoverMainTabFragment discover = tab(author, 1, DiscoverMainTabFragment.class);
        // ll_discover_hot switches Discover to its hot list, which shows books for role 1 and
        // posts for role 2.
        click(author, R.id.ll_discover_hot);
        ListView books = loaded(discover);
        assertTrue(books.getItemAtPosition(books.getHeaderViewsCount()) instanceof Book);
        assertEquals(bookId, clickRow(author, books, 0).getIntExtra("bookId", 0));

        Activity editor = login(newPhone(), 2);
        discover = tab(editor, 1, DiscoverMainTabFragment.class);
        click(editor, R.id.ll_discover_hot);
        ListView posts = loaded(discover);
        Intent detail = clickRow(editor, posts, 0);
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(postId, detail.getIntExtra("postId", 0));
    }

    @Test
    public void centrePlusOpensTheCreateScreenOfTheRole() {
        Activity main = login(newPhone(), 1);
        // Child 2 of the bottom bar is the centre plus. Its target follows config_role at click
        // time, so writing role 2 is enough without any event.
        View plus = ((ViewGroup) main.findViewById(R.id.bottomNavigatorView)).getChildAt(2);
        plus.performClick();
        assertEquals(BookCreateActivity.class.getName(), nextIntent(main).getComponent().getClassName());

        ConfigUtil.saveValue("config_role", 2);
        plus.performClick();
        assertEquals(PublishPostActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void meTabShowsTheVerificationStatus() {
        Activity first = login(newPhone(), 1);
        // The logged-in user's token is read from config so that verification is submitted as this
        // user.
        String token = ConfigUtil.getStringValue("token", "");
        tab(first, 4, MeMainTabFragment.class);
        TextView auth = first.findViewById(R.id.text_auth);
        assertEquals(UserDao.get().getName(), ((TextView) first.findViewById(R.id.text_user_name)).getText().toString());
        // Until a request is sent, the label shows 认证, and tapping it opens the verification form.
        idleUntil(() -> "认证".contentEquals(auth.getText()));
        click(first, R.id.text_auth);
        assertEquals(AuthorAuthDetailActivity.class.getName(), nextIntent(first).getComponent().getClassName());

        call(token, "user_authenticationAuthor", "realName", "王五", "pseudonym", "青山", "fileName", "a.jpg", "file", new int[]{1},
                "fileNameI", "b.jpg", "fileI", new int[]{2});
        // A new MainActivity is built so that the Me tab fetches the status after the submission.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tab(main, 4, MeMainTabFragment.class);
        TextView pending = main.findViewById(R.id.text_auth);
        // While the request waits, the label shows 认证中... in red, and tapping it starts nothing.
        idleUntil(() -> "认证中...".contentEquals(pending.getText()));
        assertEquals(main.getResources().getColor(R.color.red), pending.getCurrentTextColor());
        click(main, R.id.text_auth);
        assertNull(shadowOf(main).getNextStartedActivity());

        // After the test server reviews the request, pause and resume make the tab fetch again,
        // and it goes back to 认证 with the form reachable.
        server.reviewAuth(UserDao.get().getId(), 1, false);
        controller.pause().resume();
        idleUntil(() -> "认证".contentEquals(pending.getText()));
        click(main, R.id.text_auth);
        assertEquals(AuthorAuthDetailActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void squareFeedPagesTwentyAtATime() {
        String token = otherUser(newPhone());
        // 21 books ensure more than one page of 20.
        for (int i = 0; i < 21; i++) {
            openBook(token, "连载" + i);
        }
        int total = 0;
        // All books on the server are counted by paging until a page has fewer than 20, since the
        // server may hold more than the 21 just added.
        for (int p = 1; ; p++) {
            int size = call(token, "book_allbook", "pageNum", p).getAsJsonArray().size();
            total += size;
            if (size < 20) {
                break;
            }
        }
        Activity main = login(newPhone(), 2);
        Fragment newestPage = squarePages(main).get(1);
        ListView list = loaded(newestPage);
        SwipeToLoadLayout swipe = newestPage.getView().findViewById(R.id.swipeToLoadLayout);
        assertEquals(20, list.getCount());
        // Each load-more adds up to 20 rows until total is reached; for example, a total of 45
        // grows 20, 40, 45.
        for (int shown = 20; shown < total; shown = Math.min(total, shown + 20)) {
            swipe.setLoadingMore(true);
            idleUntil(() -> !swipe.isLoadingMore());
            assertEquals(Math.min(total, shown + 20), list.getCount());
        }
        // Row 20 is the first book of server page 2, so the pages join with no gap or overlap.
        assertEquals(ids(call(token, "book_allbook", "pageNum", 2).getAsJsonArray()).get(0), ids(list).get(20));
        // Once all rows are shown, one more load-more leaves the count at total.
        swipe.setLoadingMore(true);
        idleUntil(() -> !swipe.isLoadingMore());
        assertEquals(total, list.getCount());

        int newest = openBook(token, "新开篇");
        // A refresh drops back to the first 20 rows, with the book just opened first.
        swipe.setRefreshing(true);
        idleUntil(() -> !swipe.isRefreshing());
        assertEquals(20, list.getCount());
        assertEquals(newest, ids(list).get(0).intValue());
    }

    @Test
    public void meTabClosedBeforeItsStatusAnswersIsLeftAsItWas() throws Exception {
        // The path is picked by role - 1: role 1 sends author verification, role 2 editor
        // verification.
        String[] paths = {"user_authenticationAuthor", "user_authenticationEditor"};
        for (int role = 1; role <= 2; role++) {
            login(newPhone(), role);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            TextView auth = tab(controller.get(), 4, MeMainTabFragment.class).getView().findViewById(R.id.text_auth);
            assertEquals("认证", auth.getText().toString());
            call(ConfigUtil.getStringValue("token", ""), paths[role - 1], "realName", "王五", "pseudonym", "青山",
                    "companyName", "某公司", "webSiteName", "某站", "auEditType", 1, "fileName", "a.jpg", "file", new int[]{1}, "fileNameI", "b.jpg", "fileI", new int[]{2});
            // pause and resume start a new status request after the submission.
            controller.pause().resume();
            // The sleep gives that request real time to run before the activity is destroyed.
            Thread.sleep(1000);
            controller.pause().stop().destroy();
            settle();
            // The label still shows 认证 after destroy, so an answer arriving for a closed tab
            // leaves its views unchanged.
            assertEquals("认证", auth.getText().toString());
        }
    }
}
