/*
 * Completes a stamp image load started by getStampBitmap. A loaded bitmap is cached under its URI,
 * and then pdfView.b() is called. On success, failure or cancel the URI is removed from
 * loadingKeys, so a later draw can request it again.
 */
package app.anim;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 印章图片加载监听
 */
class StampImageLoadListener extends SimpleImageLoadingListener {
    final StampPageRenderer owner;

    StampImageLoadListener(StampPageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (null != loadedImage) {
            owner.cacheBitmap(imageUri, loadedImage);
            owner.pdfView.b();
        }

        // Removed after caching, so a draw running between the two steps finds the bitmap instead
        // of starting a second load.
        owner.loadingKeys.remove(imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        owner.loadingKeys.remove(imageUri);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        owner.loadingKeys.remove(imageUri);
    }
}
