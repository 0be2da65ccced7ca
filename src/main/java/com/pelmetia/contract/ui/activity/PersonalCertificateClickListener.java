/*
 * Handles clicks on PersonalCertificateActivity: back, submit, and the three certificate images,
 * which open their screens with request codes 10, 11 and 12.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class PersonalCertificateClickListener implements View.OnClickListener {

    final PersonalCertificateActivity activity;

    PersonalCertificateClickListener(PersonalCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.tv_submit:
                // Ignores repeat taps while a submit is running. The flag is set before
                // uploadCertificates because PersonalUploadProgressCallback drops progress while
                // it is false. A false result means nothing was posted, so the flag is cleared
                // again.
                if (activity.submitting) {
                    return;
                }
                activity.submitting = true;
                boolean postFile = activity.uploadCertificates();
                if (!postFile) {
                    activity.submitting = false;
                }
                break;
            case R.id.iv_pers_info:
                activity.openActivity(PersonalCAInfoActivity.class, true, 10);
                break;
            case R.id.iv_pers_identity_card:
                activity.openActivity(PersonalCACardIDActivity.class, true, 11);
                break;
            case R.id.iv_pers_with_card:
                activity.openActivity(PersonalCACardIDWithActivity.class, true, 12);
                break;
        }
    }
}
