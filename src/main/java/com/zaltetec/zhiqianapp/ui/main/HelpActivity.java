/*
 * Shows the help screen: it gives the base activity the activity_help layout and sets up the
 * toolbar with the flag true and the title 帮助; other hooks stay empty.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.os.Bundle;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;

public class HelpActivity extends BaseActivity {
    @Override
    public int setLayout() {
        return R.layout.activity_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "帮助");
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }
}
