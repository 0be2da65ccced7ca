/*
 * Routes clicks on the business-licence screen by view id. Cancel goes back, the example image
 * opens full-screen from a bundled resource, the photo frame opens the pick dialog, save stores
 * the licence, and the delete icon clears the number field. Any other id is ignored.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class BusinessLicenseClickListener implements View.OnClickListener {

    final EnterpriseCABusinessLicenseActivity activity;

    BusinessLicenseClickListener(EnterpriseCABusinessLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                activity.onBackPressed();
                break;
            case R.id.iv_examples1:
                TouchImageViewActivity.startWithResource(activity, v, R.mipmap.iv_ca_business_license);
                break;
            case R.id.fl_idcard_front:
                activity.showSelectDialog();
                break;
            case R.id.tv_save:
                activity.saveLicense();
                break;
            case R.id.iv_num_delete:
                activity.businessNumEdit.setText("");
                break;
            default:
                break;
        }
    }
}
