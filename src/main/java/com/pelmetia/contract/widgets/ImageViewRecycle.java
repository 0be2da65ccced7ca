/*
 * Skips the whole draw pass when its drawable is a BitmapDrawable whose bitmap has been recycled,
 * because drawing a recycled bitmap throws. Every other drawable draws normally.
 */
package com.pelmetia.contract.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 位图被回收后不再绘制的ImageView
 */
public class ImageViewRecycle extends ImageView {

	public ImageViewRecycle(Context context) {
		super(context);
	}

	public ImageViewRecycle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewRecycle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// A null bitmap does not count as recycled and falls through to the normal draw.
			if (bitmap != null && bitmap.isRecycled()) {
				return;
			}
		}
		super.onDraw(canvas);
	}
}
