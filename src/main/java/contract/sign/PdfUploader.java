/*
 * Uploads a local PDF to Alibaba Cloud OSS, then, depending on the mode, opens the template editor
 * or asks the server to create a contract. upload fetches a temporary token through TokenCallback;
 * once the token is stored in token, putFile sends the file, and TokenProvider hands that token to
 * the OSS client. Progress and completion come back through UploadProgressCallback and
 * UploadCompletedCallback, whose results are posted to handler and end in onUploaded. The mode set
 * by the latest upload call is the one onUploaded reads.
 */
package contract.sign;

import android.app.ProgressDialog;
import android.os.Handler;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.base.BaseActivity;
import app.contact.api.CommonApi;
import app.contact.api.ContractApi;
import app.contact.api.FileNameGenerator;
import app.util.EventBus;
import app.util.BitmapUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FederationToken;
import com.pelmetia.contract.ui.activity.PDFContractEditActivity;

import java.io.File;

/**
 * pdf上传
 */
public class PdfUploader {

    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_SIGN = 2;

    /**
     * Package-private so the callback classes can reach the activity, handler and listener
     * directly.
     */
    BaseActivity activity;
    Handler handler;
    UploadListener listener;

    private OSS ossClient;
    private ProgressDialog progressDialog;
    private int mode;
    /**
     * Set by TokenCallback and read by TokenProvider whenever the OSS client needs credentials.
     */
    FederationToken token;

    public PdfUploader(BaseActivity activity, UploadListener listener, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.listener = listener;
    }

    // 显示进度
    final void showProgress() {
        // The dialog is built once and reused. Any exception from building or showing it is
        // dropped, and TokenCallback still goes on to start the upload.
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // A null format hides the current/max numbers, leaving only the percentage.
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setTitle(activity.getString(R.string.desc_please_uploaded_img));
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    // 隐藏进度
    final void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    // 进度变化
    void updateProgress(long current, long total) {
        if (progressDialog != null) {
            // Multiplying before dividing keeps precision in long arithmetic: 512 of 2048 bytes
            // gives 100*512/2048 = 25.
            progressDialog.setProgress((int) (100 * current / total));
        }
    }

    /**
     * 上传文件
     * @param filePath 文件路径
     * @param mode 模式
     */
    public void upload(String filePath, int mode) {
        this.mode = mode;

        // 获取令牌
        int fileType;
        // 11 is used for create and edit and 7 for every other mode; the same value goes to the
        // token request and, through TokenCallback, to FileNameGenerator in putFile.
        if (mode == MODE_CREATE || mode == MODE_EDIT) {
            fileType = 11;
        } else {
            fileType = 7;
        }
        activity.showLoadingDialog(false);
        // The client is created once per uploader and reused; its provider reads token lazily, so
        // the client can exist before any token arrives.
        if (ossClient == null) {
            OSSCredentialProvider credentialProvider = new TokenProvider(this);
            ossClient = new OSSClient(activity.getApplicationContext(), "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider);
        }
        CommonApi.getOssToken(activity, fileType, new TokenCallback(this, filePath, fileType));
    }

    // 上传pdf
    final void putFile(String filePath, int fileType) {
        File pdfFile = new File(filePath);
        String name = pdfFile.getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: lease.v2.pdf gives header lease.v2 and extension .pdf. A name
        // with no dot keeps the whole name and gets an empty extension.
        String fileName = dot < 0 ? name : name.substring(0, dot);
        String extensionName = dot < 0 ? "" : name.substring(dot);
        // The object key is the token's folder plus a generated name, so only the extension of the
        // original file name appears in it.
        String fileKey = token.folder + "/" + FileNameGenerator.generate(fileType) + extensionName;
        // The whole file is read into memory and sent as one request.
        PutObjectRequest put = new PutObjectRequest(token.bucketName, fileKey, BitmapUtils.readFileBytes(pdfFile));
        put.setProgressCallback(new UploadProgressCallback(this));
        UploadCompletedCallback callback = new UploadCompletedCallback(this, filePath, fileName, fileKey);
        ossClient.asyncPutObject(put, callback);
    }

    // 上传成功
    final void onUploaded(String filePath, String header, String fileKey) {
        // Create and edit hand the uploaded key to the editor as a TEMPLATE action posted with
        // code 40. Sign starts contract creation, which CreateContractCallback finishes. Any other
        // mode does nothing here.
        if (mode == MODE_CREATE || mode == MODE_EDIT) {
            SignAction signAction = SignAction.withPdfKey(0, fileKey);
            signAction.name = header;
            signAction.type = "TEMPLATE";
            EventBus.post(40, signAction);
            activity.openActivity(PDFContractEditActivity.class);
        } else if (mode == MODE_SIGN) {
            long contactId = 0;
            // This loading dialog covers the create request and is closed by
            // CreateContractCallback.
            activity.showLoadingDialog(false);
            ContractApi.createContractFromHtml(activity, contactId, "", header, fileKey,
                    new CreateContractCallback(this, filePath, header));
        }
    }


    /**
     * 上传监听
     */
    public interface UploadListener {

        void onError(String errorMsg);
    }
}
