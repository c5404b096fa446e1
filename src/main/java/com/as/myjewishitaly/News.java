/*
 * Opens a web view on the address built from the server base URL plus the news_api path, with
 * JavaScript turned on for that page.
 */
package com.as.myjewishitaly;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.as.myjewishitaly.api.NetworkUtil;

/**
 * Shows the shop's news page, as MapFragment shows the events calendar.
 */
public class News extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        WebView webView = findViewById(R.id.news_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(NetworkUtil.getApiUrl(this, R.string.news_api));
    }
}
