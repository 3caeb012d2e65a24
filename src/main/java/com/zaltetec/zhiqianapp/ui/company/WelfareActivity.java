/*
 * Shows the platform services text passed in the "services" intent extra under a 福利 toolbar; it
 * loads no data and has no listeners.
 */
package com.zaltetec.zhiqianapp.ui.company;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;

/**
 * 福利: the services text of a platform, from the "services" extra.
 */
public class WelfareActivity extends BaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_welfare;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "福利");
        ((TextView) findViewById(R.id.text_welfare)).setText(getIntent().getStringExtra("services"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }
}
