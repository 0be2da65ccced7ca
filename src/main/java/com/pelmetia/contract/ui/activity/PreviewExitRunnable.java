/*
 * Runnable that sends a contract refresh through ContractInfo.sendRefresh and then leaves the
 * preview screen; the refresh is sent before the back press.
 */
package com.pelmetia.contract.ui.activity;

import contract.sign.ContractInfo;

class PreviewExitRunnable implements Runnable {
    final PDFContractPreviewActivity activity;

    PreviewExitRunnable(PDFContractPreviewActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        ContractInfo.sendRefresh(activity);
        activity.onBackPressed();
    }
}
