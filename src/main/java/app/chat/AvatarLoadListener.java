package app.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.pelmetia.contract.http.model.UserInfo;

import app.util.ImageUtils;

import dl.b_2;
import dr.a_2;

/**
 * Caches each loaded avatar, cropped to a circle, under the user's tencentIdentifier. The start,
 * failure and cancel callbacks do nothing.
 */
class AvatarLoadListener implements a_2 {
    final ContactInfoCacheCallback parent;
    final UserInfo info;

    AvatarLoadListener(ContactInfoCacheCallback contactInfoCacheCallback, UserInfo userInfo) {
        parent = contactInfoCacheCallback;
        info = userInfo;
    }

    @Override
    public void a(String str, View view) {
    }

    @Override
    public void a(String str, View view, b_2 failReason) {
    }

    @Override
    public void a(String str, View view, Bitmap bitmap) {
        if (bitmap != null) {
            parent.outer.activity.cacheAvatar(info.tencentIdentifier, ImageUtils.toCircle(bitmap));
        }
    }

    @Override
    public void b(String str, View view) {
    }
}
