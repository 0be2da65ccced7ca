/*
 * Records each stamp download's progress in the renderer's fileProgress slot for its index, scaled
 * by fileProgressWeight, then asks the renderer to refresh the dialog total.
 */
package app.anim;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 下载进度监听
 */
class DownloadProgressListener implements ImageLoadingProgressListener {
    final StampPageRenderer owner;
    final int index;

    DownloadProgressListener(StampPageRenderer owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (owner.fileProgress != null && owner.fileProgress.length > index) {
            // With weight 10 and 512 of 1024 bytes read, the slot becomes round(5.0) = 5.
            owner.fileProgress[index] = Math.round(owner.fileProgressWeight * current * 1.0f / total);
            owner.updateProgress();
        }
    }
}
