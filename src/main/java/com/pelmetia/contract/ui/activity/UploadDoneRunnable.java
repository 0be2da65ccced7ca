/*
 * Runs on the UI thread after the OSS upload succeeds: it closes the progress dialog and submits
 * the contract, using the first image's name from imgList. imgList must not be empty here, or
 * get(0) throws.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.model.ImgFileInfo;

class UploadDoneRunnable implements Runnable {
    final OssPutCallback callback;

    UploadDoneRunnable(OssPutCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        this.callback.activity.dismissProgressDialog();
        ImgFileInfo imgFile = this.callback.activity.imgList.get(0);
        this.callback.activity.submitContract(imgFile.fName, this.callback.filePath, this.callback.objectKey, this.callback.flag);
    }
}
