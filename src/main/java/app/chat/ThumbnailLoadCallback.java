/*
 * Shows a downloaded image thumbnail in a chat row. The bytes are saved to filePath, decoded with
 * rotation, sized to a third of their pixel size in dp and shown with rounded corners, replacing
 * the progress indicator. On error, the row shows a placeholder image instead.
 */
package app.chat;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.ImageUtils;

import com.pelmetia.contract.R;
import com.tencent.TIMValueCallBack;

class ThumbnailLoadCallback implements TIMValueCallBack<byte[]> {

    final ChatMessageAdapter adapter;

    final String filePath;

    final ChatMessageAdapter.ViewHolder holder;

    final ViewGroup.LayoutParams layoutParams;

    ThumbnailLoadCallback(ChatMessageAdapter adaptr, final String filePath, final ChatMessageAdapter.ViewHolder holder, final ViewGroup.LayoutParams layoutParams) {
        this.adapter = adaptr;
        this.filePath = filePath;
        this.holder = holder;
        this.layoutParams = layoutParams;
    }

    public void showImage(byte[] data) {
        // The bytes are saved before decoding because decodeFileRotated reads from the file path,
        // not from the byte array.
        FileUtils.writeBytes(this.filePath, data);
        this.holder.contentImage.setVisibility(View.VISIBLE);
        Bitmap bitmap = ImageUtils.decodeFileRotated(this.filePath);
        // Pixel sizes are divided by 3 with integer division and then read as dp. A 900x600 bitmap
        // becomes 300x200 dp, which is 600x400 px at density 2.0.
        long width = bitmap.getWidth() / 3;
        long height = bitmap.getHeight() / 3;
        this.layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, adapter.metrics);
        this.layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, adapter.metrics);
        this.holder.contentImage.setLayoutParams(this.layoutParams);
        this.holder.contentImage.setImageBitmap(BitmapUtils.roundCorners(bitmap, 18));
        this.holder.progress.setVisibility(View.GONE);
        // Refreshes the list so rows are laid out again with the new image size.
        adapter.notifyDataSetChanged();
    }

    public void onSuccess(byte[] data) {
        this.showImage(data);
    }

    /**
     * On failure, the image view is still revealed, now showing the empty-image resource, and the
     * progress indicator is hidden.
     */
    public void onError(int j, String s) {
        this.holder.contentImage.setVisibility(View.VISIBLE);
        this.holder.progress.setVisibility(View.GONE);
        this.holder.contentImage.setImageResource(R.mipmap.ic_empty_img);
    }
}
