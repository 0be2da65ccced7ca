/*
 * Click handler for the certificate display screen. Only tv_back acts, by calling onBackPressed;
 * any other view id is ignored.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class DisplayClickListener implements android.view.View.OnClickListener {
    final EnterpriseCertificateDisplayActivity activity;

    DisplayClickListener(EnterpriseCertificateDisplayActivity enterprisecertificatedisplayactivity) {
        activity = enterprisecertificatedisplayactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
