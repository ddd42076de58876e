package com.zaldaren.suprabhatamsongstamil.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldaren.suprabhatamsongstamil.R;

/**
 * Shows the page given under "openURL" with the title given under "title". Links open inside it.
 */
public class CustomeWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        setTitle(getIntent().getStringExtra("title"));

        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, tapped links load in this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("openURL"));
    }
}
