/*
 * Wraps a call to the edit activity's saveAndUploadHtml with a fixed path, so the call can be
 * posted as a Runnable. The activity is reached through the bridge's activity field.
 */
package com.pelmetia.contract.ui.activity;

class ContractEditRunnable implements Runnable {
    final PDFContractEditActivity.JsBridge owner;
    final String path;

    ContractEditRunnable(PDFContractEditActivity.JsBridge owner, String path){
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        owner.activity.saveAndUploadHtml(path);
    }
}
