/*
 * Routes taps on PersonalCACardIDWithActivity. Cancel goes back, the front card frame opens the
 * photo source dialog, and save hands off to savePhoto. Unlike the two-sided screen, no side is
 * recorded.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class CardIdWithClickListener implements View.OnClickListener {

    final PersonalCACardIDWithActivity activity;

    CardIdWithClickListener(PersonalCACardIDWithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                activity.onBackPressed();
                break;
            case R.id.fl_idcard_front:
                activity.showPhotoSourceDialog();
                break;

            case R.id.tv_save:
                // Saving goes through savePhoto.
                activity.savePhoto();
                break;
        }
    }
}
