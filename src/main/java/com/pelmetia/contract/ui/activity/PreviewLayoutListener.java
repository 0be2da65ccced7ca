/*
 * One-shot layout listener that starts loading the preview once pdfView has been laid out.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Build;
import android.view.ViewTreeObserver;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final PDFContractPreviewActivity activity;

    PreviewLayoutListener(PDFContractPreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // It removes itself first so that later layouts do not reload the preview. Below API level
        // 16 the older removal method is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.pdfView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.pdfView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        activity.previewController.load(activity.isSending);
    }
}
