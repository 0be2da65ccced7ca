/*
 * Routes clicks on the letter screen: cancel goes back, the example opens full-screen from a
 * bundled image, the photo frame opens the pick dialog, the protocol text toggles, and save
 * submits.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class LetterClickListener implements View.OnClickListener {

    final EnterpriseCALetterActivity activity;

    LetterClickListener(EnterpriseCALetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                activity.onBackPressed();
                break;
            case R.id.iv_examples1:
                TouchImageViewActivity.startWithResource(activity, v, R.mipmap.iv_ca_letter);
                break;
            case R.id.fl_idcard_front:
                activity.showPickDialog();
                break;
            case R.id.tv_save:
                // Save does nothing unless the save view is in the selected state.
                if (activity.saveText.isSelected()) {
                    activity.saveData();
                }
                break;
            case R.id.tv_reader_protocol:
                // Each tap flips the protocol text's selected state, then syncSaveState is called
                // with the new state in place.
                activity.protocolText.setSelected(!activity.protocolText.isSelected());
                activity.syncSaveState();
                break;
            default:
                break;
        }
    }
}
