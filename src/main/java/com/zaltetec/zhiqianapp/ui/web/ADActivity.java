/*
 * Web screen that loads the "url" intent extra with JavaScript enabled. The toolbar shows each
 * page's title. Back steps through the page history before closing the screen.
 */
package com.zaltetec.zhiqianapp.ui.web;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;

/**
 * Web page of the "url" extra (banner links that are not "zhiqian:"). Links open inside the page and
 * the title bar follows the page title.
 */
public class ADActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    public int setLayout() {
        return R.layout.activity_ad;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title starts empty and is filled in by onReceivedTitle once the page reports one.
        setupToolbar(true, "");
        mWebView = findViewById(R.id.web_ad);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setupToolbar(true, title);
            }
        });
    }

    @Override
    public void initData() {
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only when no earlier
        // page is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
