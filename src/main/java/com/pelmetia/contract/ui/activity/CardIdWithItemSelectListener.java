/*
 * Acts on the photo source dialog: position 0 opens the camera and 1 previews the captured file.
 * Every position closes the dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

class CardIdWithItemSelectListener implements ListAlertDialog.ItemSelectListener {

    final PersonalCACardIDWithActivity activity;

    CardIdWithItemSelectListener(PersonalCACardIDWithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(DialogInterface dialog, int position, int activityPosition) {
        if (position == 0) {
            activity.openCamera();
        } else if (position == 1) {
            TouchImageViewActivity.startWithImage(activity, activity.frontCardLayout.getChildAt(0),
                    ImageDownloader.Scheme.FILE.wrap(activity.capturedPhotoFile.toString()));
        }
        dialog.dismiss();
    }
}
