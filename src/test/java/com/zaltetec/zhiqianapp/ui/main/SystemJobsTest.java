/*
 * Covers the screens reached from the home screen's toolbars and Me tab: the notice list, settings
 * with about and help, role switching, logout, the update check and QR scan login. Tests log in,
 * reach a screen through clickInTab or settings, and then read views, toasts, started intents and
 * the test server. Robolectric only records started activities, so screens opened for a result are
 * launched by hand from the captured intent. Their result is then fed back with receiveResult.
 * RoleWatcher counts ChangeRoleEvents only while the role test keeps it registered on the default
 * EventBus.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hyphenate.chat.EMClient;
import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.event.ChangeRoleEvent;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.ui.login.LoginActivty;
import com.zaltetec.zhiqianapp.ui.scan.ScanActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemJobsTest extends AppTestCase {

    /** Counts the ChangeRoleEvents posted while registered. */
    public static class RoleWatcher {
        public int count;

        @Subscribe
        public void onEvent(ChangeRoleEvent event) {
            count++;
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Shows a bottom tab of the home screen and clicks a view of its page. */
    private static void clickInTab(MainActivity main, int tab, String tag, int id) {
        ((ViewGroup) main.findViewById(R.id.bottomNavigatorView)).getChildAt(tab).performClick();
        // Settles after the tab click so the page fragment is added and has a view before it is
        // looked up by tag.
        settle();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(tag);
        page.getView().findViewById(id).performClick();
        // Settles again so that whatever the click starts, an activity or a dialog, exists when
        // the caller looks for it.
        settle();
    }

    /** Logs in with the role and opens Settings from the Me tab. */
    private static SystemSettingActivity settings(int role) {
        MainActivity main = (MainActivity) login(newPhone(), role);
        // Tab 4, tagged Me, has a left toolbar button that opens settings.
        clickInTab(main, 4, "Me", R.id.toolbar_left);
        return follow(main);
    }

    @Test
    public void noticesOpenFromTheSquareToolbarAndLoadMoreKeepsThem() {
        MainActivity main = (MainActivity) login(newPhone(), 1);
        // Tab 0, tagged Health, has a left toolbar button that opens the notice list.
        clickInTab(main, 0, "Health", R.id.toolbar_left);
        SystemNoticeListActivity notices = follow(main);
        assertEquals("公告", text(notices.getWindow().getDecorView(), R.id.toolbar_title));
        ListView list = notices.findViewById(R.id.swipe_target);
        // The server holds one notice, and the list fills asynchronously.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("欢迎使用", text(row, R.id.text_notice_title));
        assertEquals("作者与编辑可在这里发布作品、书单并在线签约。", text(row, R.id.text_notice_content));
        // Loading more when everything is already shown must not duplicate the row.
        notices.onLoadMore();
        settle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void settingsShowTheRoleAndVersionAndLeadToAboutAndHelp() {
        // Role 2 shows the editor edition label.
        SystemSettingActivity settings = settings(2);
        View root = settings.getWindow().getDecorView();
        assertEquals("编辑版", text(root, R.id.text_setting_role));
        assertEquals("当前版本: 1.0.12", text(root, R.id.text_setting_current_version));
        click(settings, R.id.rl_system_about);
        Activity about = follow(settings);
        assertTrue(about instanceof AboutActivity);
        assertEquals("关于直签", text(about.getWindow().getDecorView(), R.id.toolbar_title));
        click(settings, R.id.rl_system_help);
        Activity help = follow(settings);
        assertTrue(help instanceof HelpActivity);
        assertEquals("帮助", text(help.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void switchingTheRoleInSettingsTellsTheServerAndTheScreens() {
        SystemSettingActivity settings = settings(1);
        String token = ConfigUtil.getStringValue("token", "");
        // The role row starts the chooser with the current user parcelled under the extra user.
        click(settings, R.id.ll_role);
        Intent open = nextIntent(settings);
        assertEquals(UserDao.get().getId(), ((User) open.getParcelableExtra("user")).getId());
        SelectRoleActivity select = launch(SelectRoleActivity.class, open);
        assertEquals(View.VISIBLE, select.findViewById(R.id.img_role_author_select).getVisibility());
        // Picking the role already held only finishes the chooser: nothing new is started and role
        // 1 stays.
        click(select, R.id.ll_role_author);
        assertTrue(select.isFinishing());
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals(1, ConfigUtil.getIntValue("config_role"));

        // Launches a fresh chooser from the same intent, since the first one has finished.
        select = launch(SelectRoleActivity.class, open);
        click(select, R.id.ll_role_editor);
        assertEquals("当前角色切换为编辑", latestToast());
        assertEquals(2, ConfigUtil.getIntValue("config_role"));
        assertEquals(MainActivity.class.getName(), nextIntent(select).getComponent().getClassName());
        idleUntil(() -> call(token, "user_loginUser").getAsJsonObject().get("editorType").getAsInt() == 2);
        RoleWatcher watcher = new RoleWatcher();
        EventBus.getDefault().register(watcher);
        try {
            // Delivers the chooser's result to settings as a return would. Settings relabels the
            // role and posts one ChangeRoleEvent, counted by the watcher registered just before.
            shadowOf(settings).receiveResult(open, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
            assertEquals("编辑版", text(settings.getWindow().getDecorView(), R.id.text_setting_role));
            assertEquals(1, watcher.count);
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
    }

    @Test
    public void logoutInSettingsForgetsTheUserAndChatAndOpensLogin() {
        SystemSettingActivity settings = settings(1);
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        // Logout clears the local user, the token and the chat session, then opens login with
        // CLEAR_TASK and finishes settings.
        click(settings, R.id.ll_logout);
        assertFalse(UserDao.isLogin());
        assertEquals("", ConfigUtil.getStringValue("token", ""));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertEquals("退出登录", latestToast());
        Intent next = nextIntent(settings);
        assertEquals(LoginActivty.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void updateCheckOffersANewerVersionWithItsLinkAndIsSilentWhenCurrent() {
        SystemSettingActivity settings = settings(1);
        // Remembers the latest dialog so that a newly shown one can be told apart.
        Dialog before = ShadowDialog.getLatestDialog();
        click(settings, R.id.rl_version);
        settle();
        // While the server reports the app's own version, the check shows no dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        String url = "http://www.novel-service.example/files/zhiqian-1.0.13.apk";
        // Raises the server's version code to 15 with a note and a download link.
        server.setAppVersion(15, "1.0.13 修复已知问题", url);
        try {
            click(settings, R.id.rl_version);
            idleUntil(() -> ShadowDialog.getLatestDialog() != before);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("1.0.13 修复已知问题", text(dialog.getWindow().getDecorView(), R.id.alert_list));
            // Confirming opens the link through an ACTION_VIEW intent.
            dialog.findViewById(R.id.tv_ok).performClick();
            Intent download = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(url, download.getDataString());

            // A newly built home screen also checks on start and shows a dialog of its own.
            Robolectric.buildActivity(MainActivity.class).setup();
            idleUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores version 14 in finally so later tests see no update.
            server.setAppVersion(14, "1.0.12", "");
        }
    }

    @Test
    public void scanningAWebPageCodeLogsThatPageInOnce() {
        MainActivity main = (MainActivity) login(newPhone(), 1);
        clickInTab(main, 4, "Me", R.id.text_scan);
        ScanActivity denied = follow(main);
        Fragment asking = denied.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        // Answers the scan screen's RxPermissions request with a denial; the screen then toasts
        // and finishes.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有相机权限，无法扫码", latestToast());
        assertTrue(denied.isFinishing());

        // With the camera granted, the Me page's right toolbar button opens a scanner that can
        // take a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickInTab(main, 4, "Me", R.id.toolbar_right);
        ScanActivity scan = follow(main);
        String code = server.newQrCode();
        // Hands in a decoded QR result directly, without a camera, using a code the server issued
        // for a web page.
        scan.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        idleUntil(scan::isFinishing);
        assertEquals("扫码登录成功", latestToast());
        // The server now binds the code to the logged-in user.
        assertEquals(UserDao.get().getId(), (int) server.qrCodeUser(code));

        // Scanning the same code again is refused as no longer valid, so a code logs a page in
        // only once.
        ScanActivity again = launch(ScanActivity.class);
        again.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        idleUntil(again::isFinishing);
        assertEquals("二维码已失效，请刷新网页后重新扫描", latestToast());
    }

    @Test
    public void choosingTheAuthorRoleInSettingsClosesTheChooser() {
        // Choosing author from settings while in role 2 stores role 1, opens home and finishes the
        // chooser.
        SystemSettingActivity settings = settings(2);
        click(settings, R.id.ll_role);
        SelectRoleActivity select = launch(SelectRoleActivity.class, nextIntent(settings));
        click(select, R.id.ll_role_author);
        assertEquals(1, ConfigUtil.getIntValue("config_role"));
        assertEquals(MainActivity.class.getName(), nextIntent(select).getComponent().getClassName());
        assertTrue(select.isFinishing());
    }
}
