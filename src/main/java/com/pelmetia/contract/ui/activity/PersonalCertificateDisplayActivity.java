/*
 * Shows the user's certificate images (front, backside and with-card) on a read-only screen.
 * initData posts CertificateDisplayRunnable on the front image view, and loadCertificate requests
 * the data through FileNameGenerator with UserCaCallback as the receiver.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserCAInfo;

import app.contact.api.FileNameGenerator;
import app.base.BaseActivity;

public class PersonalCertificateDisplayActivity extends BaseActivity {

    ImageView frontCardView;
    ImageView backCardView;
    ImageView withCardView;

    UserCAInfo caInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_certificate_display);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);

        frontCardView = (ImageView) findViewById(R.id.iv_idcard_front);
        backCardView = (ImageView) findViewById(R.id.iv_idcard_backside);
        withCardView = (ImageView) findViewById(R.id.iv_idcard__with);
    }

    @Override
    protected void initData() {
        // Load the certificate after a short delay
        frontCardView.postDelayed(new CertificateDisplayRunnable(this), 200);
    }

    /**
     * Shows the loading dialog first; UserCaCallback receives the loaded certificate.
     */
    final void loadCertificate() {
        showLoadingDialog();
        // The request runs asynchronously; dismissing the loading dialog and filling the three
        // image views is left to UserCaCallback.
        FileNameGenerator.loadCertificate(this, new UserCaCallback(this));
    }

    @Override
    protected void handleCallback(int msgCode, Object obj) {
    }

    private View.OnClickListener clickListener = new CertificateDisplayClickListener(this);
}
