/*
 * Receives the end of an OSS upload and moves the outcome onto the uploader's Handler, where
 * UploadSuccessTask or UploadFailTask runs. The file path, header and object key are kept so the
 * success path can pass them to onUploaded.
 */
package contract.sign;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

// 上传完成回调
class UploadCompletedCallback implements OSSCompletedCallback {

    final PdfUploader uploader;
    final String filePath;
    final String header;
    final String fileKey;

    UploadCompletedCallback(PdfUploader uploader, String filePath, String header, String fileKey) {
        this.uploader = uploader;
        this.filePath = filePath;
        this.header = header;
        this.fileKey = fileKey;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        // The casts hold because PdfUploader.putFile registers this callback only for a
        // PutObjectRequest.
        handleFailure((PutObjectRequest) request, clientException, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
    }

    public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
        // Posting to the Handler keeps dialog and listener work on that Handler's thread rather
        // than whichever thread the SDK calls back on.
        uploader.handler.post(new UploadSuccessTask(this));
    }

    public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        uploader.handler.post(new UploadFailTask(this));
    }
}
