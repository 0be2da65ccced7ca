/*
 * Runs the enterprise certification screen. Four image rows show, from flags in
 * EnterpriseCertStore, which of four document groups are filled in, and a percentage enables
 * submit only at 100. Starting an upload first checks the stored text fields and local image
 * files, then requests an OSS token. uploadFile puts one image per call as an OSS object, and
 * submitCertificate later reads the remote keys from uploadedUrls by index and sends them with the
 * text fields to EnterpriseApi. The upload state is kept in package-private fields that are read
 * across these asynchronous steps: uploadCall, federationToken, the progress counters and
 * totalSize.
 */
package com.pelmetia.contract.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;
import com.pelmetia.contract.http.model.FederationToken;

import java.io.File;

import retrofit2.Call;

import app.base.BaseActivity;
import app.account.AccountSession;
import app.account.EnterpriseCertStore;
import app.contact.api.CommonApi;
import app.contact.api.EnterpriseApi;
import app.contact.api.FileNameGenerator;
import app.util.EventBus;
import app.util.BitmapUtils;
import contract.sign.ClickSpan;

public class EnterpriseCertificateActivity extends BaseActivity {
    private ImageView legalPersonImage;
    private ImageView infoImage;
    private ImageView businessImage;
    private ImageView letterImage;
    private TextView completenessView;
    TextView submitView;
    private TextView certTipView;

    /**
     * Enterprise whose actorId keys every EnterpriseCertStore lookup and whose actorAccount goes
     * with the token and submission requests; it is non-null once onCreate passes its check.
     */
    EnterpriseInfo enterpriseInfo;
    /**
     * 存储已上传的文件地址
     */
    SparseArray<String> uploadedUrls = new SparseArray<>(4);
    boolean uploadAborted = false;

    private OSS ossClient;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enterprise is passed through EventBus key 19. Without it the activity closes
        // before setContentView, so the views are never built against a null enterpriseInfo.
        enterpriseInfo = (EnterpriseInfo) EventBus.get(19);
        if (enterpriseInfo == null) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_enterprise_certificate);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        certTipView = (TextView) findViewById(R.id.tv_format_go);
        legalPersonImage = (ImageView) findViewById(R.id.iv_enterprise_legal_person);
        legalPersonImage.setOnClickListener(clickListener);

        infoImage = (ImageView) findViewById(R.id.iv_enterprise_info);
        infoImage.setOnClickListener(clickListener);

        businessImage = (ImageView) findViewById(R.id.iv_enterprise_business);
        businessImage.setOnClickListener(clickListener);

        letterImage = (ImageView) findViewById(R.id.iv_enterprise_certification_letter);
        letterImage.setOnClickListener(clickListener);

        completenessView = (TextView) findViewById(R.id.tv_pers_completeness);
        completenessView.setOnClickListener(clickListener);

        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        // Each row's selected state mirrors whether EnterpriseCertStore holds that group for this
        // enterprise; updateProgress reads these states, so they must be set first.
        legalPersonImage.setSelected(EnterpriseCertStore.hasBasicInfo(this, enterpriseInfo.actorId));
        infoImage.setSelected(EnterpriseCertStore.hasFinfo(this, enterpriseInfo.actorId));
        businessImage.setSelected(EnterpriseCertStore.hasBlInfo(this, enterpriseInfo.actorId));
        letterImage.setSelected(EnterpriseCertStore.hasLetterUrl(this, enterpriseInfo.actorId));
        updateProgress();
        updateCertTip();
    }

    private void updateCertTip() {
        if (AccountSession.getInstance().isUncertificated()) {
            String descText = getString(R.string.desc_before_go_personal_certification);
            // The last five characters become a clickable, colored span; for a 20-character string
            // that is range 15 to 20. The string must be at least five characters long, or the
            // start goes negative and setSpan throws.
            int greenTextPosition = descText.length() - 5;

            SpannableStringBuilder builder = new SpannableStringBuilder(descText);
            builder.setSpan(new ClickSpan(this, true, new CertificateClickListener(this)), greenTextPosition, descText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.six_color)), greenTextPosition, descText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            certTipView.setText(builder);
            certTipView.setMovementMethod(LinkMovementMethod.getInstance());
            certTipView.setVisibility(View.VISIBLE);
        } else {
            // Once certified, the tip is hidden and reset to the plain string without spans.
            certTipView.setText(R.string.desc_before_go_personal_certification);
            certTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 999 on request 20 only refreshes the tip. Any other combination, including a
        // cancelled result, re-reads one flag for request codes 13 to 16 and recomputes progress,
        // and progress is recomputed even for unknown codes.
        if (resultCode == 999 && requestCode == 20) {
            //更新个人认证提示
            updateCertTip();
        } else {
            if (requestCode == 13) {
                legalPersonImage.setSelected(EnterpriseCertStore.hasBasicInfo(this, enterpriseInfo.actorId));
            } else if (requestCode == 14) {
                infoImage.setSelected(EnterpriseCertStore.hasFinfo(this, enterpriseInfo.actorId));
            } else if (requestCode == 15) {
                businessImage.setSelected(EnterpriseCertStore.hasBlInfo(this, enterpriseInfo.actorId));
            } else if (requestCode == 16) {
                letterImage.setSelected(EnterpriseCertStore.hasLetterUrl(this, enterpriseInfo.actorId));
            }
            updateProgress();
        }
    }

    private void updateProgress() {
        //进度计算
        int progress = 0;
        // Each selected row adds 25, so the value is 0, 25, 50, 75 or 100; three selected rows
        // show "75%" and keep submit disabled until the fourth is filled.
        if (legalPersonImage.isSelected()) progress += 25;
        if (infoImage.isSelected()) progress += 25;
        if (businessImage.isSelected()) progress += 25;
        if (letterImage.isSelected()) progress += 25;
        completenessView.setText(progress + "%");
        if (progress == 100) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }

    /**
     * 待提交的资料
     */
    private EnterpriseCertStore.EnterpriseCertInfo uploadFiles;

    /**
     * Returns silently on any failed check: no enterprise, a token request still held in
     * uploadCall, no login, an empty text field or image path, or an image that is not a non-empty
     * regular file. checkLoginOrRedirect runs before isLoggedIn. The fetched record stays in
     * uploadFiles for submitCertificate.
     */
    final void uploadCertificateFiles() {
        if (enterpriseInfo == null) return;
        if (uploadCall != null) return;

        if (checkLoginOrRedirect() && AccountSession.getInstance().isLoggedIn()) {

            uploadFiles = EnterpriseCertStore.getCertificate(this, enterpriseInfo.actorId);
            if (uploadFiles == null
                    || TextUtils.isEmpty(uploadFiles.idCardNum)
                    || TextUtils.isEmpty(uploadFiles.personName)
                    || TextUtils.isEmpty(uploadFiles.frontUrl)
                    || TextUtils.isEmpty(uploadFiles.backsideUrl)
                    || TextUtils.isEmpty(uploadFiles.blNum)
                    || TextUtils.isEmpty(uploadFiles.blUrl)
                    || TextUtils.isEmpty(uploadFiles.finfoType)
                    || TextUtils.isEmpty(uploadFiles.finfoPnum)
                    || TextUtils.isEmpty(uploadFiles.letterUrl)) {
                return;
            }
            File front = uploadFiles.frontUrl != null ? new File(uploadFiles.frontUrl) : null;
            if (front == null || (!front.isFile() || front.length() == 0)) {
                return;
            }
            File backside = uploadFiles.backsideUrl != null ? new File(uploadFiles.backsideUrl) : null;
            if (backside == null || (!backside.isFile() || backside.length() == 0)) {
                return;
            }
            File blimg = uploadFiles.blUrl != null ? new File(uploadFiles.blUrl) : null;
            if (blimg == null || (!blimg.isFile() || blimg.length() == 0)) {
                return;
            }
            File limg = uploadFiles.letterUrl != null ? new File(uploadFiles.letterUrl) : null;
            if (limg == null || (!limg.isFile() || limg.length() == 0)) {
                return;
            }
            startOssUpload(front, backside, blimg, limg);
        }
    }

    FederationToken federationToken;
    /**
     * Per-file byte counters and their total; refreshUploadProgress turns their sum into a
     * percentage, so totalSize must be non-zero before it runs.
     */
    long legalPersonProgress, infoProgress, businessProgress, letterProgress, totalSize;
    Call uploadCall;

    /**
     * 上传文件到Oss
     */
    private void startOssUpload(File front, File backside, File blimg, File limg) {
        showLoadingDialog(false);

        // The OSS client is built once and reused by later uploads; its credentials come from
        // EnterpriseCertificateCredentialProvider.
        if (ossClient == null) {
            OSSCredentialProvider credentialProvider = new EnterpriseCertificateCredentialProvider(this);
            String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
            ossClient = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
        }

        // UploadTokenCallback gets the four files, with the letter image passed before the
        // business licence image, and the request handle is kept in uploadCall to block a second
        // start.
        uploadCall = CommonApi.getOssToken(this, 4, enterpriseInfo.actorAccount, new UploadTokenCallback(this, front, backside, limg, blimg));
    }

    /**
     * Reads the whole file into memory, names the object from FileNameGenerator and the token's
     * folder, then uploads it asynchronously, reporting progress and completion per index to
     * callbacks holding this activity. federationToken must already be set, since its folder and
     * bucket are read here.
     */
    void uploadFile(File file, int index) {
        byte[] selfImgData = BitmapUtils.readFileBytes(file);
        String path = file.getAbsolutePath();
        // The extension runs from the last dot, so "/sdcard/a.jpg" with folder "f" and generated
        // name "n" gives key "f/n.jpg"; a path without a dot makes lastIndexOf return -1 and
        // substring throw.
        String ext = path.substring(path.lastIndexOf("."), path.length());
        String selfObjectName = FileNameGenerator.generate(4, index);
        String selfObjectKey = federationToken.folder + "/" + selfObjectName + ext;

        PutObjectRequest put = new PutObjectRequest(federationToken.bucketName, selfObjectKey, selfImgData);
        put.setProgressCallback(new UploadProgressCallback(this, index));

        ossClient.asyncPutObject(put, new UploadCompletedCallback(this, selfObjectKey, selfImgData, index));
    }

    /**
     * Needs the record from uploadCertificateFiles and remote keys under indexes 1, 2, 4 and 5 of
     * uploadedUrls; if any is missing it returns without a request, and index 3 is not read.
     */
    final void submitCertificate() {
        if (uploadFiles == null || uploadedUrls.size() == 0) {
            return;
        }

        String frontUrl = uploadedUrls.get(1);
        String backUrl = uploadedUrls.get(2);
        String blUrl = uploadedUrls.get(4);
        String letterUrl = uploadedUrls.get(5);
        if (TextUtils.isEmpty(frontUrl) || TextUtils.isEmpty(backUrl)
                || TextUtils.isEmpty(blUrl) || TextUtils.isEmpty(letterUrl)) {
            return;
        }

        showLoadingDialog(false);
        EnterpriseApi.submitAuthentication(this, enterpriseInfo.actorAccount, uploadFiles.finfoType,
                uploadFiles.finfoPnum, uploadFiles.blNum, letterUrl, blUrl, uploadFiles.idCardNum, uploadFiles.personName, frontUrl,
                backUrl, new CertificationSubmitCallback(this));
    }


    /**
     * Reuses or creates the dialog and resets it to 0 of 100 on every call, so
     * refreshUploadProgress can set percentages directly; a null number format hides the count
     * under the bar.
     */
    final void showProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setProgress(0);//設定當前進度為0
            progressDialog.setMax(100);//設定總進度為100%
            progressDialog.setCancelable(false);//設定進度條是否可以按退回鍵取消
            progressDialog.setCanceledOnTouchOutside(false);//設定進度條是否可以點擊外部取消
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  // 設定進度條為水平樣式
            progressDialog.setProgressNumberFormat(null);
        } catch (Exception e) {
        }
        String title = getString(R.string.desc_please_uploaded_img);
        progressDialog.setTitle(title);
        progressDialog.show();//顯示
    }

    /**
     * Clearing the field makes the next show build a new dialog and turns refreshUploadProgress
     * into a no-op until then.
     */
    final void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    final void refreshUploadProgress() {
        if (progressDialog != null) {
            // The sum is multiplied by 100 in long arithmetic before dividing, then cast to int;
            // 150 of 600 bytes gives 25. A zero totalSize makes the long division throw.
            progressDialog.setProgress((int) ((100 * (legalPersonProgress + infoProgress + businessProgress + letterProgress) / totalSize)));
        }
    }


    @Override
    protected void handleCallback(int what, Object data) {

    }

    /**
     * Instance field initializers run during construction, before onCreate, so this listener
     * exists when initView attaches it despite being declared last.
     */
    private View.OnClickListener clickListener = new EnterpriseCertificateClickListener(this);
}
