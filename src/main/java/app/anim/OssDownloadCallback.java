/*
 * Receives the result of an OSS GetObject request for the contract PDF. On success it hands the
 * object's content stream and length to a CopyToFileTask, which writes the temp file and later
 * renders the target. On failure it prints the client exception and posts a NotifyFailureTask to
 * the PDF view. That task's UI-thread run lets the renderer show the failure.
 */
package app.anim;

import android.support.v4.os.AsyncTaskCompat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

import java.io.File;
import java.io.InputStream;

class OssDownloadCallback implements OSSCompletedCallback {
    final StampPageRenderer view;
    final File tempFile;
    final File targetFile;

    OssDownloadCallback(StampPageRenderer view, File tempFile, File targetFile) {
        this.view = view;
        this.tempFile = tempFile;
        this.targetFile = targetFile;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException cause, ServiceException fail) {
        // The casts rely on this callback being registered only for GetObject requests.
        onDownloadFailed((GetObjectRequest) request, cause, fail);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        onDownloaded((GetObjectRequest) request, (GetObjectResult) result);
    }

    public void onDownloaded(GetObjectRequest getObjectRequest, GetObjectResult getObjectResult) {
        InputStream is = getObjectResult.getObjectContent();
        long length = getObjectResult.getContentLength();
        // executeParallel runs the copy on the thread-pool executor instead of the serial
        // AsyncTask queue, so it does not wait behind other serial tasks.
        AsyncTaskCompat.executeParallel(new CopyToFileTask(this, is, length));
    }

    public void onDownloadFailed(GetObjectRequest getObjectRequest, ClientException cause, ServiceException fail) {
        if (cause != null) {
            cause.printStackTrace();
        }
        // The PDF view is the only thing the failure notice can be posted through; without it the
        // failure is dropped after logging.
        if (view.pdfView == null) {
            return;
        }
        view.pdfView.post(new NotifyFailureTask(this));
    }
}
