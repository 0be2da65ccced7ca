/*
 * Tracks completion of the renderer's pending stamp image loads by decrementing downloadCount on
 * every outcome. A failure or cancellation reports a failed download right away. A successful load
 * only finishes the page once the count reaches zero, after rebuilding the contract's stamps.
 */
package app.anim;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadCallback implements ImageLoadingListener {
    final StampPageRenderer view;

    ImageLoadCallback(StampPageRenderer view) {
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        --this.view.downloadCount;
        this.view.onDownloadFailed();
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        --this.view.downloadCount;
        // Only the load that brings the counter to zero finishes the page; with 3 pending images
        // the count goes 3 → 2 → 1 → 0 and the rebuild runs on the third.
        if (this.view.downloadCount == 0) {
            if (this.view.contract != null && this.view.contract.stamps != null) {
                this.view.rebuildStamps(this.view.contract.stamps);
            }
            this.view.onLoadFinished();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        --this.view.downloadCount;
        this.view.onDownloadFailed();
    }
}
