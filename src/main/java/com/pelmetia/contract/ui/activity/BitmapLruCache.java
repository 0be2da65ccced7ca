/*
 * Bounds a bitmap cache by memory, counting each entry in whole kilobytes, so the maxSize given to
 * the constructor is a kilobyte budget.
 */
package com.pelmetia.contract.ui.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final ChatActivity activity;
    BitmapLruCache(ChatActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSizeKb(key, value);
    }

    protected int bitmapSizeKb(String key, Bitmap bitmap) {
        int size = bitmap.getByteCount();
        // Integer division truncates: a bitmap of 8,294,400 bytes counts as 8100, and one under
        // 1024 bytes counts as 0.
        size = size / 1024;
        return size;
    }
}
