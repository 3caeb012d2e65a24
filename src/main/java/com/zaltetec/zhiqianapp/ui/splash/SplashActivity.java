/*
 * Picks the first screen after launch and shows a version label. When ConfigUtil's config_guide
 * flag is true, the login screen opens after 1500 ms; otherwise the guide screen opens at once.
 * Both paths call finish(), so pressing back on the next screen does not return to the splash.
 */
package com.zaltetec.zhiqianapp.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.ui.guide.GuideActivity;
import com.zaltetec.zhiqianapp.ui.login.LoginActivty;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.text_version_name)
    TextView versionNameTextView;

    private Handler handler;

    @Override
    public int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        versionNameTextView.setText(String.format("version: %s", "1.0.12"));
        // Bound to the looper of the thread that creates it and kept in a field, so onDestroy can
        // drop the delayed post to this same queue.
        handler = new Handler();
        if (ConfigUtil.getBooleanValue("config_guide")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, LoginActivty.class);
                    startActivity(intent);
                    finish();
                }
            }, 1500);
        } else {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void setListener() {

    }

    /**
     * Leaving during the delay drops the pending open of the login screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
