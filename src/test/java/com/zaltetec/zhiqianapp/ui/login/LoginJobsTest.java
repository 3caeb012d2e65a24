package com.zaltetec.zhiqianapp.ui.login;

import android.app.Activity;

import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.ui.guide.GuideActivity;
import com.zaltetec.zhiqianapp.ui.main.MainActivity;
import com.zaltetec.zhiqianapp.ui.splash.SplashActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginJobsTest extends AppTestCase {

    @Test
    public void firstLaunchShowsTheGuideThenLogin() {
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
        assertFalse(ConfigUtil.getStringValue("token", "").isEmpty());
    }
}
