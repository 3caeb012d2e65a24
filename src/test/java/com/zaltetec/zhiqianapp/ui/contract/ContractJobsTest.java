/*
 * Drives the contract screens end to end in Robolectric against the test server. Each test logs in
 * as one role and uses server calls to create books, posts or contracts for a second user. It then
 * walks from the Me tab into contract management, opens a row's detail and presses its action
 * buttons. The helpers run in that order: openContracts returns the manage screen, tab switches
 * the pager and returns that page's list, and shows or tapRow read its rows. Afterwards, list and
 * contract_by_id read the server's side so the UI and the server can be compared.
 */
package com.zaltetec.zhiqianapp.ui.contract;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.ui.main.MainActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.zaltetec.zhiqianapp.ui.company.CompanyJobsTest.tapRow;
import static com.zaltetec.zhiqianapp.ui.company.CompanyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ContractJobsTest extends AppTestCase {
    /**
     * Child positions in the contract tab strip. tab() also uses them as the pager page position,
     * so they must follow the strip's order.
     */
    private static final int SENT = 0, RECEIVED = 1, REFUSED = 2, SIGNED = 3;

    /**
     * Creates a book at price 30 with one tag for the token's user and returns its id. The detail
     * screen later has to render this price as 30元/千字.
     */
    static int newBook(String token, String name) {
        return call(token, "book_add", "name", name, "price", 30, "tags", new String[]{"玄幻"})
                .getAsJsonObject().get("id").getAsInt();
    }

    /**
     * Reads the user record behind a token; tests take its id and display name from it.
     */
    static JsonObject self(String token) {
        return call(token, "user_loginUser").getAsJsonObject();
    }

    /** Me tab -> 签约管理. */
    static ContractManageActivity openContracts(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bottomNavigatorView)).getChildAt(4).performClick();
        // Lets the Me page attach before the contracts entry is looked up in the activity.
        settle();
        click(main, R.id.ll_my_contracts);
        // The click starts the manage screen, and follow hands that screen back to the caller.
        return follow(main);
    }

    /** Taps a tab (or stays on it) and returns its list. */
    static ListView tab(ContractManageActivity manage, int index) {
        ((ViewGroup) manage.findViewById(R.id.ctl_contract)).getChildAt(index).performClick();
        settle();
        // FragmentPagerAdapter tags each page as android:switcher:<pagerId>:<position>, so a page
        // can be found without the adapter. The click and settle above make sure the page already
        // exists.
        String tag = "android:switcher:" + R.id.pager_contract + ":" + index;
        return manage.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.swipe_target);
    }

    /**
     * Renders every row with a null convertView and compares its book title exactly; an empty
     * adapter gives false. Callers pass it to idleUntil so it is checked again while the list
     * reloads.
     */
    static boolean shows(ListView list, String book) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.text_contract_book).equals(book)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the first page of the user's contracts of one type straight from the server, without
     * going through the UI.
     */
    static JsonArray list(String token, int type) {
        return call(token, "contract_type_list", "pageNum", 1, "type", type).getAsJsonArray();
    }

    @Test
    public void authorAcceptsAReceivedInvitation() {
        MainActivity main = (MainActivity) login(newPhone(), 1);
        int me = UserDao.get().getId();
        int book = newBook(ConfigUtil.getStringValue("token", ""), "星河契约");
        String editor = otherUser(newPhone());
        JsonObject editorUser = self(editor);
        // The second account creates a contract of type 1 on the logged-in user's book, with
        // editId set to that user. The contract then appears under the RECEIVED tab.
        call(editor, "contract_add", "bookId", book, "editId", me, "type", 1);

        ContractManageActivity manage = openContracts(main);
        ListView received = tab(manage, RECEIVED);
        // tapRow clicks the row showing this title and returns its position, which is used again
        // to render that row for the checks below.
        int at = tapRow(received, R.id.text_contract_book, "星河契约");
        View row = received.getAdapter().getView(at, null, received);
        assertEquals(editorUser.get("name").getAsString(), text(row, R.id.text_user_name));
        assertEquals("待确认", text(row, R.id.text_contract_type));

        ContractDetailActivity detail = follow(manage);
        // The detail loads asynchronously. Waiting for the price and the editor's name keeps the
        // assertions from reading text before the response has arrived.
        idleUntil(() -> text(detail, R.id.text_contract_price).equals("30元/千字"));
        idleUntil(() -> text(detail, R.id.text_user_name).equals(editorUser.get("name").getAsString()));
        assertEquals("星河契约", text(detail, R.id.text_book_name));
        assertTrue(text(detail, R.id.text_contract_info).startsWith("待确认("));
        // A pending contract keeps the action bar visible; a refused one hides it, as the next
        // test shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_action_bar).getVisibility());
        click(detail, R.id.ll_action_contract_agree);
        assertEquals("接受成功", latestToast());
        assertTrue(detail.isFinishing());
        // After accepting, the server reports type 2 for the contract identified by user, editor
        // and book.
        assertEquals(2, call(editor, "contract_by_id", "userId", me, "editId", editorUser.get("id").getAsInt(),
                "bookId", book).getAsJsonObject().get("type").getAsInt());

        // Opening SIGNED makes that page load, and the wait ends once the accepted book is listed.
        ListView signed = tab(manage, SIGNED);
        idleUntil(() -> shows(signed, "星河契约"));
    }

    @Test
    public void editorInvitesFromABookAndOnlyTheAuthorMayAnswer() {
        // Logs in with role 2, which is the value the role chooser stores for the editor. A second
        // account owns the book.
        MainActivity main = (MainActivity) login(newPhone(), 2);
        int me = UserDao.get().getId();
        String author = otherUser(newPhone());
        int book = newBook(author, "雾港来信");
        NavHelper.toBookDetailActivity(main, book);
        Activity bookDetail = follow(main);
        click(bookDetail, R.id.ll_action_invite_contract);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button sends the invitation; settling lets the response toast
        // appear.
        settle();
        assertEquals("邀请成功", latestToast());
        // The invitation is the first entry of the author's type-2 list and carries this book and
        // this editor.
        JsonObject invitation = list(author, 2).get(0).getAsJsonObject();
        assertEquals(book, invitation.get("bookId").getAsInt());
        assertEquals(me, invitation.get("editId").getAsInt());

        ContractManageActivity manage = openContracts(main);
        tapRow(tab(manage, SENT), R.id.text_contract_book, "雾港来信");
        ContractDetailActivity detail = follow(manage);
        idleUntil(() -> text(detail, R.id.text_contract_info).startsWith("待确认("));
        // The editor who sent the invitation cannot accept it. The agree button only shows a
        // waiting toast, and the screen stays open.
        click(detail, R.id.ll_action_contract_agree);
        assertEquals("等待对方确认", latestToast());
        assertFalse(detail.isFinishing());
        click(detail, R.id.ll_action_contract_quit);
        assertTrue(detail.isFinishing());
        // Quitting closed the screen without removing the invitation.
        assertEquals(1, list(author, 2).size());

        // The author refuses through the server with type 3, after which the editor's REFUSED tab
        // lists the book.
        call(author, "contract_set_type", "userId", me, "bookId", book, "type", 3);
        ListView refused = tab(manage, REFUSED);
        tapRow(refused, R.id.text_contract_book, "雾港来信");
        ContractDetailActivity refusedDetail = follow(manage);
        idleUntil(() -> text(refusedDetail, R.id.text_contract_info).startsWith("已拒绝("));
        assertEquals(View.GONE, refusedDetail.findViewById(R.id.ll_action_bar).getVisibility());
    }

    @Test
    public void authorAppliesWithOwnBookAndRefusesAnInvitation() {
        MainActivity main = (MainActivity) login(newPhone(), 1);
        String token = ConfigUtil.getStringValue("token", "");
        int me = UserDao.get().getId();
        // Creates two books for the author and one for the editor. The picker later shows exactly
        // two rows, the logged-in user's own books.
        int first = newBook(token, "甲之书");
        newBook(token, "乙之书");
        String editor = otherUser(newPhone());
        newBook(editor, "编辑自己的书");
        // The editor publishes a post; its detail screen's invite button opens the book picker
        // used to apply.
        int post = call(editor, "buybooksubject_add", "title", "收长篇", "content", "内容", "price", 40,
                "group", 1, "sort", 1, "tags", new String[0]).getAsJsonObject().get("id").getAsInt();

        NavHelper.toPostDetailActivity(main, post);
        Activity postDetail = follow(main);
        click(postDetail, R.id.ll_action_invite_contract);
        RequestContractBookListActivity pick = follow(postDetail);
        ListView books = pick.findViewById(R.id.swipe_target);
        // Tapping a book sends the application at once and closes the picker.
        tapRow(books, android.R.id.text1, "乙之书");
        assertEquals(2, books.getAdapter().getCount());
        assertEquals("申请成功", latestToast());
        assertTrue(pick.isFinishing());
        // The application is first in the editor's type-2 list, with the author as userId and the
        // chosen book nested under bookVO.
        JsonObject request = list(editor, 2).get(0).getAsJsonObject();
        assertEquals(me, request.get("userId").getAsInt());
        assertEquals("乙之书", request.getAsJsonObject("bookVO").get("name").getAsString());

        // Applying again with the same book is refused with a toast, and the picker stays open.
        click(postDetail, R.id.ll_action_invite_contract);
        RequestContractBookListActivity again = follow(postDetail);
        tapRow(again.findViewById(R.id.swipe_target), android.R.id.text1, "乙之书");
        assertEquals("该作品已发起过签约", latestToast());
        assertFalse(again.isFinishing());

        // A separate invitation on the first book gives the author a RECEIVED row to refuse.
        call(editor, "contract_add", "bookId", first, "editId", me, "type", 1);
        ContractManageActivity manage = openContracts(main);
        ListView received = tab(manage, RECEIVED);
        tapRow(received, R.id.text_contract_book, "甲之书");
        ContractDetailActivity detail = follow(manage);
        idleUntil(() -> text(detail, R.id.text_contract_info).startsWith("待确认("));
        click(detail, R.id.ll_action_contract_refuse);
        assertEquals("拒绝成功", latestToast());
        assertTrue(detail.isFinishing());
        assertEquals(0, list(token, 2).size());

        ListView refused = tab(manage, REFUSED);
        idleUntil(() -> shows(refused, "甲之书"));
        // Going back to RECEIVED reloads the same list object taken earlier, which must no longer
        // show the refused book.
        tab(manage, RECEIVED);
        idleUntil(() -> !shows(received, "甲之书"));
    }

    @Test
    public void afterTheScreenIsRecreatedATabShowsItsFreshList() {
        login(newPhone(), 1);
        int me = UserDao.get().getId();
        int book = newBook(ConfigUtil.getStringValue("token", ""), "重来之书");
        // Builds the manage screen directly, without the home screen, then recreates it as a
        // configuration change would.
        ActivityController<ContractManageActivity> controller = Robolectric.buildActivity(ContractManageActivity.class).setup();
        settle();
        controller.recreate();
        settle();
        // The contract is added only after recreation, so only a fresh fetch by the recreated
        // screen can show it.
        call(otherUser(newPhone()), "contract_add", "bookId", book, "editId", me, "type", 1);
        // After recreate, controller.get() returns the new activity instance, whose restored pager
        // must still load the tab.
        ListView received = tab(controller.get(), RECEIVED);
        idleUntil(() -> shows(received, "重来之书"));
    }
}
