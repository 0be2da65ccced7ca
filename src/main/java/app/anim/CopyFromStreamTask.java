/*
 * Copies a bundled or local asset, opened through Universal Image Loader's downloader, into a temp
 * file on a background thread. It reports progress to the StampPageRenderer while copying. On the
 * UI thread it then either promotes the temp file to the target and renders it, or reports failure
 * and deletes the temp file. Writing to a separate temp file means a partial copy never sits at
 * the target path.
 */
package app.anim;

import android.os.AsyncTask;

import app.util.FileUtils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 异步复制输入流的内容到文件
 */
class CopyFromStreamTask extends AsyncTask<Object, Long, Boolean> {
    final StampPageRenderer view;
    final String assetKey;
    final File tempFile;
    final File targetFile;

    CopyFromStreamTask(StampPageRenderer renderer, String assetKey, File tempFile, File targetFile) {
        this.view = renderer;
        this.assetKey = assetKey;
        this.tempFile = tempFile;
        this.targetFile = targetFile;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return copyInBackground(params);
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
     * Runs on the worker thread. Every read chunk of up to 4096 bytes is written out and followed
     * by a progress update carrying (bytes copied, total). Any exception, including one from
     * opening the stream, is printed and turns into false.
     */
    protected Boolean copyInBackground(Object... params) {
        BaseImageDownloader assetLoader = new BaseImageDownloader(view.context);
        try {
            InputStream is = assetLoader.getStream(assetKey, null);
            // The total is whatever available() reports for the opened stream, and it is used only
            // as the progress denominator.
            final long totalSize = is.available();
            OutputStream os = null;
            try {
                os = new FileOutputStream(tempFile);
                byte[] buffer = new byte[4096];
                int bytesRead;
                int copySize = 0;
                while ((bytesRead = is.read(buffer)) != -1) {
                    copySize += bytesRead;
                    os.write(buffer, 0, bytesRead);
                    publishProgress((long) copySize, totalSize);
                }
            } finally {
                FileUtils.closeQuietly(os);
                FileUtils.closeQuietly(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected void updateProgress(Long... values) {
        // Maps the copied fraction onto the renderer's share of the progress bar; e.g. weight 80
        // with 2048 of 8192 bytes gives round(80 * 0.25) = 20.
        view.progressOffset = Math.round(
                view.pdfProgressWeight * values[0] * 1.0f / values[1]);
        view.updateProgress();
    }

    protected void finishCopy(Boolean result) {
        if (result) {
            // The rename happens before renderPdf so that the renderer opens the complete target
            // file rather than the temp file.
            tempFile.renameTo(targetFile);
            view.renderPdf(targetFile);
            view.onLoadFinished();
        } else {
            view.onDownloadFailed();
            // Failure is reported before the temp file is removed, so no partial download is left
            // behind.
            tempFile.delete();
        }
    }
}
