/*
 * These tests cover the discover tab's company and platform screens: opening a company and its
 * platforms, showing welfare text, and a platform's top posts with its paged post list. The static
 * helpers find list rows by a label's text, read text by id and count the rows added to a
 * container. tapRow and text are public, so other tests can use them. Most expected texts come
 * from the test server's data; the last test creates its own editor and platform.
 */
package com.zaltetec.zhiqianapp.ui.company;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonArray;
import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.ui.main.DiscoverMainTabFragment;
import com.zaltetec.zhiqianapp.ui.main.MainActivity;
import com.zaltetec.zhiqianapp.ui.post.PostDetailActivity;
import com.zaltetec.zhiqianapp.ui.user.OtherUserActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyJobsTest extends AppTestCase {

    static ListView discoverList(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bottomNavigatorView)).getChildAt(1).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverMainTabFragment) {
                return f.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no discover tab");
    }

    /** Waits for a row whose view shows the text under the id, taps it and returns its position. */
    public static int tapRow(ListView list, int id, String text) {
        // A one-element array holds the match so the lambda can set it; -1 means not found yet.
        int[] at = {-1};
        idleUntil(() -> {
            // Stops scanning at the first matching row.
            for (int i = 0; i < list.getAdapter().getCount() && at[0] < 0; i++) {
                View row = list.getAdapter().getView(i, null, list);
                TextView label = row.findViewById(id);
                // contentEquals compares the label's CharSequence directly, and rows that lack the
                // id are skipped.
                if (label != null && text.contentEquals(label.getText())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // The position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
        settle();
        return at[0];
    }

    public static String text(Activity activity, int id) {
        // Searching the decor view covers every view in the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first child whose platform name matches, or null, so it can serve as a wait
     * condition.
     */
    static View row(ViewGroup container, String platform) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View name = container.getChildAt(i).findViewById(R.id.text_platform_name);
            if (name != null && platform.equals(((TextView) name).getText().toString())) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    /** The rows added to a container (rows carry the given label id). */
    static int rows(ViewGroup container, int id) {
        int n = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Children that lack the id are not counted.
            if (container.getChildAt(i).findViewById(id) != null) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void companyListOpensACompanyAndItsPlatforms() {
        MainActivity main = (MainActivity) login(newPhone(), 1);
        ListView list = discoverList(main);
        tapRow(list, R.id.text_company_name, "墨星文化传媒有限公司");
        CompanyDetailActivity company = follow(main);
        assertEquals("http://www.moxing-culture.example", text(company, R.id.text_company_url));
        assertEquals("专注网络文学内容孵化与版权运营。", text(company, R.id.text_company_intro));
        ViewGroup platforms = company.findViewById(R.id.ll_container);
        // Waits until the platforms have loaded, shown by one known row, before tapping another.
        idleUntil(() -> row(platforms, "墨星小说网") != null);
        row(platforms, "墨星女频").performClick();
        PlatformDetailActivity platform = follow(company);
        idleUntil(() -> text(platform, R.id.text_platform_name).equals("墨星女频"));
        assertEquals("女频言情与古言平台。", text(platform, R.id.text_platform_intro));
    }

    @Test
    public void welfareTabAndPlatformShowTheServices() {
        MainActivity main = (MainActivity) login(newPhone(), 2);
        ListView list = discoverList(main);
        // After switching to welfare, the list's rows show platforms under the same
        // text_company_name id.
        click(main, R.id.ll_discover_welfare);
        tapRow(list, R.id.text_company_name, "墨星小说网");
        WelfareActivity welfare = follow(main);
        assertEquals("稿酬月结；全勤奖；改编收益分成", text(welfare, R.id.text_welfare));

        NavHelper.toPlatformDetailActivity(main, 2);
        PlatformDetailActivity platform = follow(main);
        // A non-empty name shows the details have loaded, so the welfare button can be used.
        idleUntil(() -> !text(platform, R.id.text_platform_name).isEmpty());
        click(platform, R.id.text_platform_welfare);
        assertEquals("稿酬月结；新人扶持计划", text(follow(platform), R.id.text_welfare));
    }

    @Test
    public void platformShowsThreeTopPostsAndPagesAllItsPosts() {
        String editor = otherUser(newPhone());
        String site = "平台" + newPhone();
        JsonArray file = new JsonArray();
        file.add(1);
        // The editor applies for authentication with a placeholder file; reviewAuth then approves
        // it.
        call(editor, "user_authenticationEditor", "realName", "周", "companyName", "测试公司", "webSiteName", site,
                "auEditType", 1, "fileName", "a.png", "file", file);
        int editorId = call(editor, "user_loginUser").getAsJsonObject().get("id").getAsInt();
        server.reviewAuth(editorId, 2, true);
        // The site id is read after approval, from the editor's profile.
        int siteId = call(editor, "user_loginUser").getAsJsonObject().get("webSiteId").getAsInt();
        // Twenty-one posts are one more than the first page of 20, so loading more must add
        // exactly one row.
        for (int i = 1; i <= 21; i++) {
            call(editor, "buybooksubject_add", "title", "征稿" + i, "content", "内容", "price", 20 + i,
                    "group", 1, "sort", 1, "tags", new String[0]);
        }
        MainActivity main = (MainActivity) login(newPhone(), 1);
        NavHelper.toPlatformDetailActivity(main, siteId);
        PlatformDetailActivity platform = follow(main);
        idleUntil(() -> text(platform, R.id.text_platform_name).equals(site));
        // The platform page shows only three of its posts.
        idleUntil(() -> rows(platform.findViewById(R.id.ll_container), R.id.text_post_title) == 3);

        click(platform, R.id.text_platform_post);
        PlatformPostListActivity posts = follow(platform);
        ListView list = posts.findViewById(R.id.swipe_target);
        idleUntil(() -> list.getAdapter().getCount() == 20);
        ((SwipeToLoadLayout) posts.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        idleUntil(() -> list.getAdapter().getCount() == 21);

        int at = tapRow(list, R.id.post_title, "征稿1");
        // The started intent is checked without following it, so the list stays current for the
        // next tap.
        assertEquals(PostDetailActivity.class.getName(), nextIntent(posts).getComponent().getClassName());
        // The head image in the row opens the poster's profile, which must be the editor's.
        list.getAdapter().getView(at, null, list).findViewById(R.id.riv_user_head).performClick();
        Activity user = follow(posts);
        assertTrue(user instanceof OtherUserActivity);
        assertEquals(editorId, user.getIntent().getIntExtra("userId", 0));
    }
}
