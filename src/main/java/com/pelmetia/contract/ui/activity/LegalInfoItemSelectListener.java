/*
 * Acts on the legal-person photo dialog: 0 opens the camera, 1 the gallery, and 2 previews the
 * current photo using the activity's getPhotoView and getPhotoPath. The dialog closes for any
 * index.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

class LegalInfoItemSelectListener implements ListAlertDialog.ItemSelectListener {

    final EnterpriseCALegalInfoActivity activity;

    LegalInfoItemSelectListener(EnterpriseCALegalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(DialogInterface dialog, int which, int position) {
        if (which == 0) {
            activity.openCamera();
        } else if (which == 1) {
            activity.openGallery();
        } else if (which == 2) {
            TouchImageViewActivity.startWithImage(activity, activity.getPhotoView(), activity.getPhotoPath());
        }
        dialog.dismiss();
    }
}
