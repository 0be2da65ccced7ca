/*
 * Shows a PDF upload error as a snackbar anchored on MainActivity's editButton; while that button
 * is null the error is dropped.
 */
package com.pelmetia.contract.ui.activity;

import app.util.ToastUtils;
import contract.sign.PdfUploader;

class MainToastListener implements PdfUploader.UploadListener{

    final MainActivity activity;

    MainToastListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String err) {
        if (activity.editButton != null) {
            ToastUtils.showSnackbar(activity.editButton, err);
        }
    }
}
