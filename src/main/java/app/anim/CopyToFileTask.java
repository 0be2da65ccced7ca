/*
 * Writes a stream obtained from an OSS object download into the owner's temp file on a background
 * thread. It uses the content length from the download result for progress. On the UI thread it
 * then renames the temp file to the target and renders it, or reports a failed download. The paths
 * and the renderer come from the owning OssDownloadCallback, which starts this task once the
 * object arrives.
 */
package app.anim;

import android.os.AsyncTask;

import app.util.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 异步复制输入流（网络下载获得）到文件
 */
class CopyToFileTask extends AsyncTask<Object, Long, Boolean> {
    final OssDownloadCallback owner;
    final InputStream source;
    final long totalLength;

    CopyToFileTask(OssDownloadCallback owner, InputStream stream, long totalLength) {
        this.owner = owner;
        this.source = stream;
        this.totalLength = totalLength;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return copyToFile(params);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        updateProgress(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishCopy(result);
    }

    /**
     * Copies in 4096-byte chunks and publishes (bytes copied, totalLength) after each write. Both
     * the file and the network stream are closed in the finally block whatever the outcome. Any
     * exception is swallowed and yields false.
     */
    protected Boolean copyToFile(Object... params) {
        OutputStream os = null;
        try {
            try {
                os = new FileOutputStream(owner.tempFile);
                byte[] buffer = new byte[4096];
                int bytesRead;
                int copySize = 0;
                while ((bytesRead = source.read(buffer)) != -1) {
                    copySize += bytesRead;
                    os.write(buffer, 0, bytesRead);
                    publishProgress((long) copySize, totalLength);
                }
            } finally {
                FileUtils.closeQuietly(os);
                FileUtils.closeQuietly(source);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    protected void updateProgress(Long... values) {
        // Same mapping as the asset copy: the copied fraction times pdfProgressWeight, rounded,
        // e.g. 500 of 1000 bytes with weight 60 gives 30.
        owner.view.progressOffset = Math.round(
                owner.view.pdfProgressWeight * values[0] * 1.0f / values[1]);
        owner.view.updateProgress();
    }

    protected void finishCopy(Boolean result) {
        if (result) {
            owner.tempFile.renameTo(owner.targetFile);
            owner.view.renderPdf(owner.targetFile);
            owner.view.onLoadFinished();
        } else {
            owner.view.onDownloadFailed();
        }
        // Runs after either branch, so the temp path is cleared on success as well as on failure.
        owner.tempFile.delete();
    }
}
