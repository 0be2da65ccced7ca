/*
 * Bitmap LRU cache for UsignGroupActivity that weighs each entry in kilobytes, so maxSize is a
 * kilobyte budget.
 */
package com.pelmetia.contract.ui.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

class GroupBitmapCache extends LruCache {
    final UsignGroupActivity activity;

    GroupBitmapCache(UsignGroupActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return this.bitmapSizeKb((String) key, (Bitmap) value);
    }

    protected int bitmapSizeKb(String key, Bitmap value) {
        // Integer division rounds down: a 1500-byte bitmap counts as 1, and one under 1024 bytes
        // counts as 0.
        return value.getByteCount() / 1024;
    }
}
