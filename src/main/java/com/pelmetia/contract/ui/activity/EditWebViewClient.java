/*
 * Web view client for the edit screen that keeps navigation inside the same web view and sends the
 * activity's headers with each request. It tracks page state in two activity flags: pageLoaded is
 * true only between a page finishing and the next page starting, and loading is set on a load
 * error and reset at each page start.
 */
package com.pelmetia.contract.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EditWebViewClient extends WebViewClient {
    final PDFContractEditActivity activity;

    EditWebViewClient(PDFContractEditActivity activity){
        this.activity = activity;
    }

    /**
     * Returning true tells the WebView that the app has handled the URL, so the page loads only
     * through the loadUrl call that carries the headers.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        //加载时带上headers
        activity.webView.loadUrl(url, activity.headers);

        //处理完成后返回true
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        //证书错误时停止加载
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        super.onReceivedError(view, request, error);
        //记录加载出错
        activity.loading = true;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // Clearing loading at each start means only an error from the current load leaves it set
        // for EditSignResultWithErrorListener.
        activity.pageLoaded = false;
        activity.loading = false;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);

        activity.pageLoaded = true;

        // The dialog is also dismissed here, so it closes even when progress never reports 100.
        activity.dismissDownloadDialog();
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        super.onLoadResource(webView, s);
    }

}
