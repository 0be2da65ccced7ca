/*
 * Click handler for the certificate display screen. Only the back button is handled, and it leaves
 * the screen as Back would. Other view ids are ignored.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class CertificateDisplayClickListener implements View.OnClickListener {

    final PersonalCertificateDisplayActivity activity;

    CertificateDisplayClickListener(PersonalCertificateDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
        }
    }
}
