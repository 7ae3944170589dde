/*
 * Returning false from both URL-loading callbacks lets the WebView load each link it navigates to
 * itself, instead of passing it to another app.
 */
package com.zenlerel.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NoRedirectWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String configUrl) {
        return false;
    }



}
