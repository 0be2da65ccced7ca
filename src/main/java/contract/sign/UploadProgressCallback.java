/*
 * Forwards the bytes sent and the total size of an OSS upload to PdfUploader.updateProgress,
 * calling it directly from the SDK callback rather than through the Handler.
 */
package contract.sign;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

// 上传进度监听
class UploadProgressCallback implements OSSProgressCallback {

    final PdfUploader uploader;

    UploadProgressCallback(PdfUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(Object o, long currentSize, long totalSize) {
        reportProgress((PutObjectRequest) o, currentSize, totalSize);
    }

    public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
        uploader.updateProgress(currentSize, totalSize);
    }
}
