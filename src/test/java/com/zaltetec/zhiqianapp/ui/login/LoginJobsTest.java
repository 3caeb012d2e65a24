/*
 * Exercises launch, login and session handling with Robolectric against the test server. It covers
 * the splash and guide flow, phone-and-code login with its input checks, the role chooser on first
 * login, the home tabs, and how server response codes are handled. Several tests replace the token
 * saved in ConfigUtil to switch or break the session, then check how the app reacts. LogoutWatcher
 * sits on the default EventBus only during the test that counts logout events and is unregistered
 * in a finally block.
 */
package com.zaltetec.zhiqianapp.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.App;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.event.LogoutEvent;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.guide.GuideActivity;
import com.zaltetec.zhiqianapp.ui.main.MainActivity;
import com.zaltetec.zhiqianapp.ui.main.SetRoleActivity;
import com.zaltetec.zhiqianapp.ui.splash.SplashActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends AppTestCase {

    /** Counts the LogoutEvents posted while registered. */
    public static class LogoutWatcher {
        /**
         * Under EventBus's default posting thread mode, the count is already updated when the
         * blocking request that posted the event returns.
         */
        public int count;

        @Subscribe
        public void onEvent(LogoutEvent event) {
            count++;
        }
    }

    @Test
    public void firstLaunchShowsTheGuideThenLogin() {
        // On a fresh install the splash leads to the guide; entering from the guide stores
        // config_guide and opens login.
        SplashActivity splash = launch(SplashActivity.class);
        Activity guide = follow(splash);
        assertTrue(guide instanceof GuideActivity);
        click(guide, R.id.text_guide_enter);
        assertTrue(ConfigUtil.getBooleanValue("config_guide"));
        assertTrue(follow(guide) instanceof LoginActivty);
    }

    @Test
    public void loginWithTheSentCodeReachesHome() {
        String phone = newPhone();
        Activity next = login(phone, 1);
        assertTrue(next instanceof MainActivity);
        assertTrue(UserDao.isLogin());
        assertEquals(phone, UserDao.get().getMobile());
        // A successful login leaves a non-empty token in ConfigUtil.
        assertFalse(ConfigUtil.getStringValue("token", "").isEmpty());
    }

    @Test
    public void laterLaunchesShowTheVersionAndSkipTheGuideAndALoggedInLogin() {
        login(newPhone(), 1);
        // Marks the guide as seen so the splash skips it. The login screen then forwards straight
        // to home because a user is already logged in.
        ConfigUtil.saveValue("config_guide", true);
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals("version: 1.0.12", ((TextView) splash.findViewById(R.id.text_version_name)).getText().toString());
        Activity login = follow(splash);
        assertTrue(login instanceof LoginActivty);
        assertTrue(follow(login) instanceof MainActivity);
    }

    @Test
    public void loginRefusesEmptyOrMalformedInputAndAWrongCode() {
        LoginActivty activity = launch(LoginActivty.class);
        // Each click fails on the first missing or malformed field. The toasts therefore come in
        // this order: no phone, bad phone, no code, bad code, wrong code.
        click(activity, R.id.text_login_get_code);
        assertEquals("请输入手机号", latestToast());
        // Seven digits are rejected as a phone number before the code is looked at.
        type(activity, R.id.edit_login_phone, "1390000");
        click(activity, R.id.text_login);
        assertEquals("请输入正确的手机号", latestToast());
        String phone = newPhone();
        type(activity, R.id.edit_login_phone, phone);
        click(activity, R.id.text_login);
        assertEquals("请输入验证码", latestToast());
        click(activity, R.id.text_login_get_code);
        // Waits until the server has issued a code for this phone, so the wrong code below can be
        // chosen to differ from it.
        idleUntil(() -> server.lastCode(phone) != null);
        // A two-digit code fails the local check before any request is sent.
        type(activity, R.id.edit_login_code, "12");
        click(activity, R.id.text_login);
        assertEquals("请输入正确的验证码", latestToast());
        // Picks whichever of two six-digit codes is not the issued one, so the server must refuse
        // it.
        type(activity, R.id.edit_login_code, server.lastCode(phone).equals("000000") ? "111111" : "000000");
        click(activity, R.id.text_login);
        idleUntil(() -> "验证码错误".equals(latestToast()));
        // A refused login leaves no user, an empty token and no started activity.
        assertFalse(UserDao.isLogin());
        assertEquals("", ConfigUtil.getStringValue("token", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstLoginLogsIntoChatAndAsksForARoleWhichTheServerEnables() {
        String phone = newPhone();
        // With role argument 0, login stops at SetRoleActivity instead of home, with the chat
        // client already logged in.
        Activity setRole = login(phone, 0);
        assertTrue(setRole instanceof SetRoleActivity);
        assertEquals(phone, App.getInstance().getLoginUser().getMobile());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        String token = ConfigUtil.getStringValue("token", "");
        // Before the choice, the server reports editorType 1.
        assertEquals(1, call(token, "user_loginUser").getAsJsonObject().get("editorType").getAsInt());
        click(setRole, R.id.ll_role_editor);
        assertEquals("当前角色切换为编辑", latestToast());
        // Choosing editor stores role 2 locally at once. The server update is asynchronous, hence
        // the wait for editorType 2 while authorType stays 1.
        assertEquals(2, ConfigUtil.getIntValue("config_role"));
        assertEquals(MainActivity.class.getName(), nextIntent(setRole).getComponent().getClassName());
        idleUntil(() -> call(token, "user_loginUser").getAsJsonObject().get("editorType").getAsInt() == 2);
        assertEquals(1, call(token, "user_loginUser").getAsJsonObject().get("authorType").getAsInt());
    }

    @Test
    public void homeTabsSwitchAndAReadReceiptIsTakenInWhileHome() {
        MainActivity main = (MainActivity) login(newPhone(), 1);
        ViewGroup bar = main.findViewById(R.id.bottomNavigatorView);
        // Fragment tags by bottom tab position. Position 2 has no page and is skipped, because
        // that button opens the publish screen (see PostJobsTest).
        String[] tags = {"Health", "HealthActivity", "", "Circle", "Me"};
        // For each clicked tab, only that page's fragment may be visible; the others must be
        // hidden or not yet added.
        for (int tab : new int[]{4, 3, 1, 0}) {
            bar.getChildAt(tab).performClick();
            settle();
            for (int other : new int[]{0, 1, 3, 4}) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tags[other]);
                assertEquals(other == tab, fragment != null && fragment.isVisible());
            }
        }
        String peerToken = otherUser(newPhone());
        int peerId = call(peerToken, "user_loginUser").getAsJsonObject().get("id").getAsInt();
        // The peer logs into chat through the server to get the chat token used to mark the
        // message read.
        String peerIm = call("", "im_login", "appToken", peerToken).getAsJsonObject().get("imToken").getAsString();
        // The chat recipient name is zhiqian followed by the peer's user id.
        EMMessage message = EMMessage.createTxtSendMessage("你好", "zhiqian" + peerId);
        EMClient.getInstance().chatManager().sendMessage(message);
        idleUntil(() -> message.status() == EMMessage.Status.SUCCESS);
        // The peer marks the message read on the server. The home screen, still alive, takes in
        // the receipt, which makes the message acked.
        call("", "im_read", "imToken", peerIm, "msgId", message.getMsgId());
        idleUntil(message::isAcked);
        settle();
        // Back on the home screen starts an intent with the HOME category.
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aTokenTheServerDoesNotKnowSendsHomeBackToLogin() {
        login(newPhone(), 1);
        // Saves a token the server does not know. The new home screen's request is rejected, which
        // clears the user and opens login with CLEAR_TASK so no back stack remains.
        ConfigUtil.saveValue("token", "unknown-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = nextIntent(main);
        assertFalse(UserDao.isLogin());
        assertEquals("请重新登录", latestToast());
        assertEquals(LoginActivty.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void responseCodesDecideWhetherTheCallerGoesOn() {
        LoginActivty activity = launch(LoginActivty.class);
        // onHandle returns true when the caller should stop. An empty list and an unknown negative
        // code both show the generic error, code 1 shows the server's message, code 18 opens
        // login, and code 0 returns false without starting anything.
        assertTrue(BaseResponseHandler.onHandle(activity, Collections.<GsonResult>emptyList()));
        assertEquals("服务端异常,请稍后重试", latestToast());
        assertTrue(BaseResponseHandler.onHandle(activity, result("{\"code\":1,\"message\":\"昵称不能为空\"}")));
        assertEquals("昵称不能为空", latestToast());
        assertTrue(BaseResponseHandler.onHandle(activity, result("{\"code\":-1,\"message\":\"x\"}")));
        assertEquals("服务端异常,请稍后重试", latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(BaseResponseHandler.onHandle(activity, result("{\"code\":18,\"message\":\"请先登录\"}")));
        assertEquals(LoginActivty.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BaseResponseHandler.onHandle(activity, result("{\"code\":0,\"message\":\"成功\"}")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Parses one JSON response and wraps it as the single-element list that onHandle takes.
     */
    private static List<GsonResult> result(String json) {
        return Collections.singletonList(new Gson().fromJson(json, GsonResult.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachRequestCarriesTheSavedTokenAndOnlyNotLoggedInPostsLogout() {
        String phone = newPhone();
        login(phone, 1);
        String other = newPhone();
        String otherToken = otherUser(other);
        LogoutWatcher watcher = new LogoutWatcher();
        EventBus.getDefault().register(watcher);
        try {
            // Requests run blocking on the test thread. The first returns the logged-in user,
            // which shows the saved token is sent.
            GsonResult<User> self = ((List<GsonResult<User>>) Api.getSelfInfo().toBlocking().first()).get(0);
            assertEquals(phone, self.getData().getMobile());
            // Changing only the saved token makes the next request act as the other user, so the
            // token is read again for each request.
            ConfigUtil.saveValue("token", otherToken);
            self = ((List<GsonResult<User>>) Api.getSelfInfo().toBlocking().first()).get(0);
            assertEquals(other, self.getData().getMobile());
            // A wrong login code gives code 1 and posts no LogoutEvent.
            List<GsonResult> wrongCode = (List<GsonResult>) Api.loginByPhone(other, "abc").toBlocking().first();
            assertEquals(1, wrongCode.get(0).getCode());
            assertEquals(0, watcher.count);
            // Only the not-logged-in answer, code 18, posts a LogoutEvent, and exactly one.
            ConfigUtil.saveValue("token", "unknown-token");
            List<GsonResult> notLoggedIn = (List<GsonResult>) Api.getSelfInfo().toBlocking().first();
            assertEquals(18, notLoggedIn.get(0).getCode());
            assertEquals("请先登录", notLoggedIn.get(0).getMessage());
            assertEquals(1, watcher.count);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the watcher on the
            // shared bus for later tests.
            EventBus.getDefault().unregister(watcher);
        }
    }

    @Test
    public void choosingTheAuthorRoleOnFirstLoginClosesTheChooser() {
        // Choosing author on first login stores role 1, opens home and finishes the chooser.
        Activity setRole = login(newPhone(), 0);
        click(setRole, R.id.ll_role_author);
        assertEquals(1, ConfigUtil.getIntValue("config_role"));
        assertEquals(MainActivity.class.getName(), nextIntent(setRole).getComponent().getClassName());
        assertTrue(setRole.isFinishing());
    }
}
