/*
 * Click handler for SealMyselfActivity: back goes through onBackPressed, and the delete button
 * opens a confirmation dialog whose positive button, SealClearConfirmListener, runs the deletion.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.pelmetia.contract.R;

class SealMyselfClickListener implements View.OnClickListener {
    final SealMyselfActivity activity;
    SealMyselfClickListener(SealMyselfActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.btn_delete_sign:
                // Nothing is deleted until the user confirms; cancel has no listener and only
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.prompt);
                builder.setMessage(R.string.confirm_clear_seal);
                builder.setPositiveButton(R.string.delete, new SealClearConfirmListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
                break;
        }

    }
}
