/*
 * When the clickable span on the enterprise certificate screen is tapped, opens
 * PersonalCertificateActivity through the activity's openActivity helper, passing true and 20.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import contract.sign.ClickSpan;

class CertificateClickListener implements ClickSpan.OnSpanClickListener {

    final EnterpriseCertificateActivity activity;

    CertificateClickListener(EnterpriseCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpanClick(View view) {
        activity.openActivity(PersonalCertificateActivity.class, true, 20);
    }
}
