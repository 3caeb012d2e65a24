/*
 * First-run guide: a ViewPager of three colored text pages built in code, with one enter button.
 * Tapping it saves the "config_guide" flag, opens the login screen and closes the guide, so it
 * cannot be reached again with Back.
 */
package com.zaltetec.zhiqianapp.ui.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.ui.login.LoginActivty;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

/**
 * 引导页: shown once, before the first login. Leaving it records "config_guide", which
 * SplashActivity reads to skip it next time.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page texts, indexed by position together with COLORS; getCount uses PAGES.length, so both
     * arrays must keep the same length.
     */
    private static final String[] PAGES = {"作者\n发布作品，寻找签约", "编辑\n发现好书，发起签约", "直签\n在线沟通，轻松签约"};
    private static final int[] COLORS = {0xFF5C6BC0, 0xFF26A69A, 0xFFFF7043};

    @Override
    public int setLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ViewPager pager = findViewById(R.id.pager_guide);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's TextView is also its key object, so this is a plain identity check.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setText(PAGES[position]);
                page.setTextColor(Color.WHITE);
                page.setTextSize(24);
                page.setGravity(Gravity.CENTER);
                page.setBackgroundColor(COLORS[position]);
                // The page must be added to the container here; destroyItem removes it again when
                // the pager drops it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        // Only the enter button is wired, so onClick does not check the view id.
        findViewById(R.id.text_guide_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is saved before leaving, so even if login is never finished the guide stays
        // skipped next time.
        ConfigUtil.saveValue("config_guide", true);
        startActivity(new Intent(this, LoginActivty.class));
        finish();
    }
}
