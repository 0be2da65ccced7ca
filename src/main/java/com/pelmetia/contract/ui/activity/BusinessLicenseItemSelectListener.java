/*
 * Acts on the choice made in the business-licence photo dialog: index 0 opens the camera, 1 the
 * gallery, and 2 previews the current photo. The dialog is dismissed for every index, including
 * ones that match none of these.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

class BusinessLicenseItemSelectListener implements ListAlertDialog.ItemSelectListener {

    final EnterpriseCABusinessLicenseActivity activity;

    BusinessLicenseItemSelectListener(EnterpriseCABusinessLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(DialogInterface dialog, int which, int position) {
        if (which == 0) {
            activity.openCamera();
        } else if (which == 1) {
            activity.openGallery();
        } else if (which == 2) {
            // The preview uses the photo frame's first child as the source view and wraps
            // photoFile's path as a file-scheme URI for the image loader.
            TouchImageViewActivity.startWithImage(activity, activity.idcardFrontLayout.getChildAt(0), ImageDownloader.Scheme.FILE.wrap(activity.photoFile.toString()));
        }
        dialog.dismiss();
    }
}
