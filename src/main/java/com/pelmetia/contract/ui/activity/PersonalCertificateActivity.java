/*
 * Guides the user through three certification parts (personal info, ID card images and a with-card
 * image), then uploads the images and submits them. initData and onActivityResult mark each part's
 * ImageView as selected from PersonalCertStore, and updateProgress turns those flags into a
 * percentage that enables or disables submit. uploadCertificates checks the stored certificate and
 * its three image files. uploadAllFiles then builds the OSS client on first use and requests a
 * token, handing the files to FederationTokenCallback. uploadFile needs federationToken and
 * ossClient already set, and submitCertificate sends the URLs held in uploadedUrls with the name
 * and ID number.
 */
package com.pelmetia.contract.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FederationToken;

import java.io.File;

import app.account.AccountSession;
import app.account.PersonalCertStore;
import app.contact.api.CommonApi;
import app.contact.api.FileNameGenerator;
import app.base.BaseActivity;
import app.util.BitmapUtils;
import app.util.FileUtils;

public class PersonalCertificateActivity extends BaseActivity {

    ImageView personalInfoView;
    ImageView identityCardView;
    private ImageView withCardView;
    private TextView completenessText;
    TextView submitView;

    private ProgressDialog progressDialog;
    private PersonalCertStore.PersonalCertInfo certificateInfo;
    private OSS ossClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_certificate);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);

        personalInfoView = (ImageView) findViewById(R.id.iv_pers_info);
        personalInfoView.setOnClickListener(clickListener);

        identityCardView = (ImageView) findViewById(R.id.iv_pers_identity_card);
        identityCardView.setOnClickListener(clickListener);

        withCardView  = (ImageView) findViewById(R.id.iv_pers_with_card);
        withCardView.setOnClickListener(clickListener);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_frame);
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CertificateLayoutListener(this, frameLayout));

        completenessText = (TextView) findViewById(R.id.tv_pers_completeness);
        completenessText.setOnClickListener(clickListener);

        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        // The views' selected state is the only input updateProgress reads, so it must be set from
        // the store before updateProgress runs.
        personalInfoView.setSelected(PersonalCertStore.hasPersonalInfo(this));
        identityCardView.setSelected(PersonalCertStore.hasImages(this));
        withCardView.setSelected(PersonalCertStore.hasWithIdcardUrl(this));

        updateProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the view matching the request code is re-read; any other code still re-runs
        // updateProgress with unchanged flags.
        if (requestCode == 10) {
            personalInfoView.setSelected(PersonalCertStore.hasPersonalInfo(this));
        }
        else if (requestCode == 11) {
            identityCardView.setSelected(PersonalCertStore.hasImages(this));
        }
        else if (requestCode == 12) {
            withCardView.setSelected(PersonalCertStore.hasWithIdcardUrl(this));
        }

        updateProgress();
    }

    // Shows the completeness percentage and enables submit when all parts are done
    private void updateProgress() {
        // The weights add up to 100 only when all three parts are done. Info plus ID card gives
        // 66, ID card plus with-card gives 67, and both leave submit disabled.
        int progress = 0;
        if (personalInfoView.isSelected()) {
            progress += 33;
        }
        if (identityCardView.isSelected()) {
            progress += 33;
        }
        if (withCardView.isSelected()) {
            progress += 34;
        }
        completenessText.setText(progress+"%");
        if (progress == 100) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }

    @Override
    protected void handleCallback(int msgCode, Object obj) {
    }

    /**
     * updateUploadProgress sums the three per-image counters and divides by totalUploadBytes.
     */
    long totalUploadBytes;
    long uploadedInfoBytes;
    long uploadedIdCardBytes;
    long uploadedWithCardBytes;
    /**
     * Uploaded URLs keyed by tag: submitCertificate reads key 1 as front, 2 as backside and 3 as
     * with-card.
     */
    SparseArray<String> uploadedUrls = new SparseArray<>(3);
    /**
     * Every early return in submitCertificate resets this to false.
     */
    boolean submitting;

    /**
     * Returns false if the login check fails or any field or image path is missing. A true result
     * only means the upload sequence has started, not that it finished.
     */
    final boolean uploadCertificates() {
        if (!checkLoginOrRedirect() || !AccountSession.getInstance().isLoggedIn()) {
            return false;
        }

        certificateInfo = PersonalCertStore.getCertificate(this);
        if (certificateInfo == null || TextUtils.isEmpty(certificateInfo.idCardNum) || TextUtils.isEmpty(certificateInfo.personName)
                || TextUtils.isEmpty(certificateInfo.frontUrl)
                || TextUtils.isEmpty(certificateInfo.backsideUrl)
                || TextUtils.isEmpty(certificateInfo.withIdcardUrl)) {
            return false;
        }

        File fileFront = new File(certificateInfo.frontUrl);
        // Each image must be a regular file with non-zero length. A directory path or an empty
        // file aborts before anything is uploaded.
        if (fileFront == null || (!fileFront.isFile() || fileFront.length() == 0)) {
            return false;
        }

        File fileBackside = new File(certificateInfo.backsideUrl);
        if (fileBackside == null || (!fileBackside.isFile() || fileBackside.length() == 0)) {
            return false;
        }

        File fileWith = new File(certificateInfo.withIdcardUrl);
        if (fileWith == null || (!fileWith.isFile() || fileWith.length() == 0)) {
            return false;
        }

        uploadAllFiles(fileFront, fileBackside, fileWith);
        return true;
    }

    FederationToken federationToken;

    private void uploadAllFiles(final File fileFront, final File fileBackside, final File fileWith) {
        showLoadingDialog(false);

        // The client is created once and reused on later submits; its credentials come from
        // FederationTokenProvider bound to this activity.
        if (ossClient == null) {
            OSSCredentialProvider credentialProvider = new FederationTokenProvider(this);
            String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
            ossClient = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
        }

        // The token request is asynchronous, so the loading dialog shown above stays up until a
        // callback handles the result.
        CommonApi.getOssToken(this, 3, new FederationTokenCallback(this, fileFront, fileBackside, fileWith));
    }

    void uploadFile(final File file, final int tag) {
        byte[] body = BitmapUtils.readFileBytes(file);
        String path = file.getAbsolutePath();
        // The extension keeps its dot: "/photos/a.jpg" gives ".jpg", so the key becomes folder +
        // "/" + generated name + ".jpg".
        String ext = path.substring(path.lastIndexOf("."), path.length());
        final String objectKey = federationToken.folder+"/"+ FileNameGenerator.generate(3, tag)+ext;
        PutObjectRequest request = new PutObjectRequest(federationToken.bucketName, objectKey, body);
        // Both callbacks carry the tag so each upload's progress and result can be told apart.
        request.setProgressCallback(new PersonalUploadProgressCallback(this, tag));
        ossClient.asyncPutObject(request, new UploadCompletionCallback(this, objectKey, body, tag));
    }

    final void submitCertificate() {
        // Submitting without a certificate or with no uploaded URLs just clears the submitting
        // flag.
        if (certificateInfo == null || uploadedUrls.size() == 0) {
            submitting = false;
            return;
        }

        if (TextUtils.isEmpty(certificateInfo.idCardNum) || TextUtils.isEmpty(certificateInfo.personName)) {
            submitting = false;
            return;
        }

        String frontUrl = uploadedUrls.get(1);
        String backsideUrl = uploadedUrls.get(2);
        String withUrl = uploadedUrls.get(3);
        // All three URLs are required; a partial set cancels the submit.
        if (TextUtils.isEmpty(frontUrl) || TextUtils.isEmpty(backsideUrl) || TextUtils.isEmpty(withUrl)) {
            submitting = false;
            return;
        }

        showLoadingDialog(false);
        FileNameGenerator.submitCertificate(this, certificateInfo.personName, certificateInfo.idCardNum, frontUrl, backsideUrl, withUrl,
                new AuthenticationCallback(this));
    }

    /**
     * Reuses an existing dialog and resets it to a non-cancelable horizontal 0 to 100 bar. A null
     * number format hides the count text.
     */
    final void showProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressNumberFormat(null);
        } catch (Exception e) {
            //ignore
        }

        String title = getString(R.string.desc_please_uploaded_img);
        progressDialog.setTitle(title);
        progressDialog.show();
    }

    final void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Nulling the field makes the next showProgressDialog build a fresh dialog, and it
                // stops updateUploadProgress from writing to a dismissed one.
                progressDialog = null;
            }
        } catch (Exception e) {
            //ignore
        }
    }

    final void updateUploadProgress() {
        if (progressDialog != null) {
            // Multiplying by 100L before dividing keeps the sum in long and avoids truncating to
            // 0. For example, 300 + 200 + 0 bytes of 1000 gives 50000 / 1000 = 50.
            int progress = (int) (100L * (uploadedInfoBytes + uploadedIdCardBytes + uploadedWithCardBytes) / totalUploadBytes);
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onBackPressed() {
        // Empties the "take.photo" directory before leaving the screen.
        FileUtils.clearDirectory(this, "take.photo");
        super.onBackPressed();
    }

    private View.OnClickListener clickListener = new PersonalCertificateClickListener(this);
}
