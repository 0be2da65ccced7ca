/*
 * Image-loader callback for one user's avatar: on a completed load it turns the bitmap into a
 * circle and stores it in the chat activity's cache under the user's tencentIdentifier. Start,
 * failure and cancellation are ignored, so those outcomes add nothing to the cache.
 */
package app.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.pelmetia.contract.http.model.UserInfo;

import app.util.ImageUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener {
    final ContactInfoCacheCallback parent;
    final UserInfo info;

    AvatarLoadListener(ContactInfoCacheCallback contactInfoCacheCallback, UserInfo userInfo) {
        parent = contactInfoCacheCallback;
        info = userInfo;
    }

    @Override
    public void onLoadingStarted(String str, View view) {
    }

    @Override
    public void onLoadingFailed(String str, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // A null bitmap is skipped, leaving no cache entry.
        if (bitmap != null) {
            parent.adapter.activity.cacheBitmap(info.tencentIdentifier, ImageUtils.toCircle(bitmap));
        }
    }

    @Override
    public void onLoadingCancelled(String str, View view) {
    }
}
