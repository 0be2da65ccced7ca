/*
 * Stamp page load listener for the preview screen. A successful load needs no action, and a failed
 * load shows the load failure dialog.
 */
package com.pelmetia.contract.ui.activity;

import app.anim.StampPageRenderer;

class PreviewAuthListener implements StampPageRenderer.StampPageListener {
    final PDFContractPreviewActivity activity;

    PreviewAuthListener(PDFContractPreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadSucceeded() {

    }

    @Override
    public void onLoadFailed() {
        //显示加载失败弹框
        activity.showLoadFailDialog();
    }
}
