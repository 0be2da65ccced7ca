/*
 * Acts on the letter photo dialog: 0 opens the camera, 1 the gallery, and 2 previews the pending
 * photo. The dialog is dismissed whatever index arrives.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

class LetterItemSelectListener implements ListAlertDialog.ItemSelectListener {

    final EnterpriseCALetterActivity activity;

    LetterItemSelectListener(EnterpriseCALetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(DialogInterface dialog, int which, int position) {
        if (which == 0) {
            activity.openCamera();
        } else if (which == 1) {
            activity.openGallery();
        } else if (which == 2) {
            // The preview animates from the frame's first child and loads pendingPhotoFile's path
            // wrapped as a file-scheme URI.
            TouchImageViewActivity.startWithImage(activity, activity.frontCardLayout.getChildAt(0), ImageDownloader.Scheme.FILE
                    .wrap(activity.pendingPhotoFile.toString()));
        }
        dialog.dismiss();
    }
}
