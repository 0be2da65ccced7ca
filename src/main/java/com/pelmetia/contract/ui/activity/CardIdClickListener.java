/*
 * Routes taps on the ID card screen. Cancel goes back. Either card frame records which side it is,
 * then opens the photo source dialog. Save hands off to saveCardPhotos.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class CardIdClickListener implements View.OnClickListener {

    final PersonalCACardIDActivity activity;

    CardIdClickListener(PersonalCACardIDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                activity.onBackPressed();
                break;
            case R.id.fl_idcard_front:
                // 1 stands for the front frame and 2 for the back frame, and it is set before
                // showPhotoSourceDialog runs.
                activity.captureSide = 1;
                activity.showPhotoSourceDialog();
                break;
            case R.id.fl_idcard_backside:
                activity.captureSide = 2;
                activity.showPhotoSourceDialog();
                break;
            case R.id.tv_save:
                // Saving goes through saveCardPhotos.
                activity.saveCardPhotos();
                break;
        }
    }
}
