/*
 * Routes clicks on the enterprise certificate form. Each of the four section views acts only when
 * enterpriseInfo is set: it posts data on EventBus under a code, then opens the matching activity
 * with that same code. The submit view starts the file upload, and back leaves the screen.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

import app.util.EventBus;

class EnterpriseCertificateClickListener implements View.OnClickListener {
    final EnterpriseCertificateActivity activity;

    EnterpriseCertificateClickListener(EnterpriseCertificateActivity enterprisecertificateactivity) {
        super();
        this.activity = enterprisecertificateactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            // The legal person, business license and letter screens receive only the actorId boxed
            // as a Long; the info screen receives the whole EnterpriseInfo.
            case R.id.iv_enterprise_legal_person:
                if (activity.enterpriseInfo != null) {
                    EventBus.post(13, Long.valueOf(activity.enterpriseInfo.actorId));
                    // The post comes before openActivity so the data is on the bus before the
                    // target activity starts. The same number is passed as the third openActivity
                    // argument.
                    activity.openActivity(EnterpriseCALegalInfoActivity.class, true, 13);
                }
                break;
            case R.id.iv_enterprise_info:
                if (activity.enterpriseInfo != null) {
                    EventBus.post(14, activity.enterpriseInfo);
                    activity.openActivity(EnterpriseCAFillInfoActivity.class, true, 14);
                }
                break;
            case R.id.iv_enterprise_business:
                if (activity.enterpriseInfo != null) {
                    EventBus.post(15, Long.valueOf(activity.enterpriseInfo.actorId));
                    activity.openActivity(EnterpriseCABusinessLicenseActivity.class, true, 15);
                }
                break;
            case R.id.iv_enterprise_certification_letter:
                if (activity.enterpriseInfo != null) {
                    EventBus.post(16, Long.valueOf(activity.enterpriseInfo.actorId));
                    activity.openActivity(EnterpriseCALetterActivity.class, true, 16);
                }
                break;
            case R.id.tv_submit:
                // Submit calls uploadCertificateFiles directly. Unlike the section views, it does
                // not depend on enterpriseInfo here.
                activity.uploadCertificateFiles();
                break;
            default:
                break;
        }
    }
}
