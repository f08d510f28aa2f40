package com.belravel.nba.mobile.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.lfp.alc.R;

/**
 * Shows the page given in the url extra in a WebView, titled by the title extra. Links followed
 * inside the page stay in the view; back steps back through them first.
 */
public class WebActivity extends YinzActivity {

    public static final String EXTRA_URL = "Web activity extra url";
    public static final String EXTRA_TITLE = "Web activity extra title";
    public static final String EXTRA_ANALYTICS_MAJOR = "Web activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR = "Web activity extra analytics minor res";

    private WebView webView;

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // set first: the title bar shows it as it is built
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // No screen spinner for the page: one that never reports finished would leave the screen covered.
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            // nothing to show
            finish();
            return;
        }
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getAnalyticsMajorString() {
        String major = getIntent().getStringExtra(EXTRA_ANALYTICS_MAJOR);
        return major == null ? "WEB" : major;
    }

    @Override
    public String getAnalyticsMinorString() {
        String minor = getIntent().getStringExtra(EXTRA_ANALYTICS_MINOR);
        return minor == null ? "" : minor;
    }
}
