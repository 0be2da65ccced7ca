/*
 * Acts on the photo source dialog choice for the ID card screen. Position 0 opens the camera and 1
 * opens the gallery. Position 2 opens TouchImageViewActivity with the current image view and its
 * path. The dialog is dismissed for every position.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.pelmetia.contract.widgets.ListAlertDialog;

class CardIdItemSelectListener implements ListAlertDialog.ItemSelectListener {

    final PersonalCACardIDActivity activity;

    CardIdItemSelectListener(PersonalCACardIDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(DialogInterface dialog, int position, int activityPosition) {
        ImageView view = activity.currentImageView();
        if (position == 0) {
            activity.openCamera();
        } else if (position == 1) {
            activity.openGallery();
        } else if (position == 2) {

            TouchImageViewActivity.startWithImage(activity, view, activity.currentImagePath());

        }
        dialog.dismiss();
    }
}
