/*
 * Displays an enterprise's certification record in four image views for the ID card sides,
 * business licence and letter. It reads the enterprise from EventBus key 19 and closes if it is
 * absent. Otherwise it posts a DisplayRefreshTask 200 ms after layout. loadCertificate shows a
 * loading dialog and queries searchEnterprise by actorAccount, handing the result to
 * CertificateDisplayCallback.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseCAInfo;
import com.pelmetia.contract.http.model.EnterpriseInfo;

import app.base.BaseActivity;
import app.contact.api.EnterpriseApi;
import app.util.EventBus;

public class EnterpriseCertificateDisplayActivity extends BaseActivity {
    ImageView idCardFrontImage;
    ImageView idCardBackImage;
    ImageView businessLicenseImage;
    ImageView certifiedLetterImage;

    EnterpriseCAInfo caInfo;
    private EnterpriseInfo enterpriseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same EventBus key 19 as the editing screen and closes before any layout work
        // if it is missing.
        enterpriseInfo = (EnterpriseInfo) EventBus.get(19);
        if (enterpriseInfo == null) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_enterprise_certificate_display);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);

        idCardFrontImage = (ImageView) findViewById(R.id.iv_idcard_front);
        idCardBackImage = (ImageView) findViewById(R.id.iv_idcard_backside);
        businessLicenseImage = (ImageView) findViewById(R.id.iv_bl_img);
        certifiedLetterImage = (ImageView) findViewById(R.id.iv_certified_letter);
    }

    @Override
    protected void initData() {
        // Posting on a view runs the task on the main thread 200 ms later, after layout has had a
        // chance to run.
        idCardFrontImage.postDelayed(new DisplayRefreshTask(this),200);
    }

    final void loadCertificate() {
        showLoadingDialog();
        EnterpriseApi.searchEnterprise(this, enterpriseInfo.actorAccount, new CertificateDisplayCallback(this));
    }


    @Override
    protected void handleCallback(int what, Object data) {

    }

    /**
     * Built during construction, so it exists before initView attaches it.
     */
    private View.OnClickListener clickListener = new DisplayClickListener(this);
}
