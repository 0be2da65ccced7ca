/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view. onLayout records
 * the measured size and rebuilds the clip path, and setRoundLayoutRadius rebuilds it with a new
 * radius. onDraw applies the path before ImageView draws.
 */
package com.pelmetia.contract.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角显示ImageView
 * 
 */
public class RoundedImageView extends ImageView {
	/** 绘制时的裁剪路径 */
	private Path clipPath = new Path();

	/** 当前View的占位空间 */
	private RectF bounds = new RectF();

	/** 圆角半径 */
	private float radius = 14.0f;

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		enableDrawing();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/** 允许重写onDraw来做绘图 */
	private void enableDrawing() {
		setWillNotDraw(false);
	}

	private void updateClipPath() {
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
	}

	/**
	 * * 设置圆角
	 * 
	 * @param radius
	 *            圆角半径
	 */
	public void setRoundLayoutRadius(final float radius) {
		this.radius = radius;
		updateClipPath();
		postInvalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Bounds are 0 by 0 until the first layout. A radius set before then builds an empty path,
		// and this call rebuilds it at the real size.
		bounds.set(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
		updateClipPath();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Clipping before super.onDraw limits the image to the rounded path.
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
