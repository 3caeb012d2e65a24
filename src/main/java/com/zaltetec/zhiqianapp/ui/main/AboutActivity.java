/*
 * Shows the about screen: it gives the base activity the activity_about layout and sets up the
 * toolbar with the flag true and the title 关于直签, while its data and listener hooks stay empty.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.os.Bundle;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    public int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "关于直签");
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }
}
