/*
 * Feeds page load progress into the edit screen's progress dialog and dismisses the download
 * dialog when progress reaches 100.
 */
package com.pelmetia.contract.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class EditWebChromeClient extends WebChromeClient {
    final PDFContractEditActivity activity;

    EditWebChromeClient(PDFContractEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // With no progress dialog, progress is ignored and nothing is dismissed here;
        // EditWebViewClient still dismisses the download dialog when the page finishes.
        if (activity.progressDialog != null) {
            activity.progressDialog.setProgress(i);
            if (i == 100) {
                activity.dismissDownloadDialog();
            }
        }
        super.onProgressChanged(webView, i);
    }

}
