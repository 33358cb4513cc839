/*
 * Opens one page in an embedded WebView, with JavaScript on, under a title taken from the intent's
 * "name" extra.
 */
package com.galbebex.status;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one web page inside the app: the title comes from the "name" extra, the page from "url".
 */
public class WebviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        findViewById(R.id.Goback).setOnClickListener(v -> onBackPressed());
        TextView txtWebviewTitle = findViewById(R.id.txtWebviewTitle);
        txtWebviewTitle.setText(getIntent().getStringExtra("name"));
        WebView webview = findViewById(R.id.webview);
        // Links open inside this view rather than in a browser.
        webview.setWebViewClient(new WebViewClient());
        // Without this, pages that build their content with scripts would show up blank or only
        // partly loaded.
        webview.getSettings().setJavaScriptEnabled(true);
        // The "url" extra is loaded exactly as given; no check is made on it first.
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
