/*
 * Routes clicks on the legal-person form: cancel goes back, each card frame opens the photo pick
 * dialog, save stores the data, and the two delete icons clear the name and ID number fields.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class LegalInfoClickListener implements View.OnClickListener {

    final EnterpriseCALegalInfoActivity activity;

    LegalInfoClickListener(EnterpriseCALegalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                activity.onBackPressed();
                break;
            case R.id.fl_idcard_front:
                // pickTarget records which card the upcoming pick is for before the dialog opens:
                // 1 for the front frame and 2 for the back.
                activity.pickTarget = 1;
                activity.showPickDialog();
                break;
            case R.id.fl_idcard_backside:
                activity.pickTarget = 2;
                activity.showPickDialog();
                break;
            case R.id.tv_save:
                activity.saveData();
                break;
            case R.id.iv_name_delete:
                activity.nameEdit.setText("");
                break;
            case R.id.iv_id_delete:
                activity.identityCardEdit.setText("");
                break;
            default:
                break;
        }
    }
}
