/*
 * Makes the fragment's bitmap LruCache count each entry in kilobytes, so entry sizes use the same
 * unit as the kilobyte limit passed in.
 */
package app.contract.list;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final RecentConversationFragment owner;

    BitmapLruCache(RecentConversationFragment fragment, int maxSize) {
        super(maxSize);
        this.owner = fragment;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return measureBitmap(key, value);
    }

    protected int measureBitmap(String key, Bitmap bitmap) {
        // Integer division: a 100x100 ARGB_8888 bitmap holds 40000 bytes and counts as 39.
        return bitmap.getByteCount() / 1024;
    }
}
