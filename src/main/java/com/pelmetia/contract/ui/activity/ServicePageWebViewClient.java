/*
 * WebView client for the service-page settings screen that loads every clicked link inside the
 * screen's own WebView.
 */
package com.pelmetia.contract.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServicePageWebViewClient extends WebViewClient {
    final SettingServiceProActivity activity;

    ServicePageWebViewClient(SettingServiceProActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        this.activity.webView.loadUrl(url);
        // Returning true marks the URL as handled, so the system does not open it elsewhere.
        return true;
    }
}
