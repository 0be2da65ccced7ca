/*
 * Bitmap LRU cache whose entries are weighed in kilobytes, so maxSize is a KB budget; a 4 MB
 * bitmap counts as 4096.
 */
package app.anim;

import android.graphics.Bitmap;

import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final StampPageRenderer owner;

    BitmapLruCache(StampPageRenderer owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}
