/*
 * Stamp page listener for the sign activity: a failed load shows its load-fail dialog, while a
 * successful load does nothing.
 */
package com.pelmetia.contract.ui.activity;

import app.anim.StampPageRenderer;

class SignActionCallback implements StampPageRenderer.StampPageListener {
    final PDFContractSignActivity activity;

    SignActionCallback(PDFContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed() {
        activity.showLoadFailDialog();
    }

    @Override
    public void onLoadSucceeded() {

    }

}
