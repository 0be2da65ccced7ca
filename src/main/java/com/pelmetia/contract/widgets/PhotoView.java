/*
 * Keeps the original bitmap apart from the one on screen, so each contrast change is computed from
 * the original and does not pile up on the previous result. getBitmap returns the adjusted copy.
 */
package com.pelmetia.contract.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.BitmapUtils;

/**
 * 签名照片视图：保留原图，按对比度重新生成显示的位图
 */
public class PhotoView extends ImageView {
	private Bitmap source;
	private Bitmap bitmap;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * 设置视图的布局大小
	 */
	public void setSize(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		setLayoutParams(params);
	}

	public void setImage(Bitmap bitmap, int contrast) {
		this.source = bitmap;
		setContrast(contrast);
	}

	public void setContrast(int contrast) {
		// Before setImage, or after clear, there is no source and the call does nothing.
		if (source == null) {
			return;
		}
		bitmap = BitmapUtils.applyContrast(source, contrast);
		setImageBitmap(bitmap);
	}

	/**
	 * 当前显示（要上传）的位图，没有图片时为null
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Drops both bitmaps and the drawable, so getBitmap returns null until setImage is called
	 * again.
	 */
	public void clear() {
		source = null;
		bitmap = null;
		setImageDrawable(null);
	}
}
