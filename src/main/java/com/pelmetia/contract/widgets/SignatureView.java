/*
 * Captures a signature drawn with a finger. Touches build one Path with quadratic smoothing, and
 * each finger lift paints the whole path into an offscreen bitmap. onDraw shows that bitmap with
 * the live path on top. initBuffer must run first, through the sized constructor or a direct call;
 * without it, touches are ignored and nothing is drawn. getPaintBitmap scales the bitmap to fit
 * 480 by 480, and clearSignature wipes both the path and the bitmap.
 */
package com.pelmetia.contract.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.pelmetia.contract.R;

/**
 * 合同签名View
 */
public class SignatureView extends View {
	private static final float TARGET_WIDTH = 480f;
	private static final float TARGET_HEIGHT = 480f;

	private Bitmap bitmap;
	private Paint paint; // 画笔
	private Path path; // 画线对象
	private float lastX, lastY;
	private Canvas canvas; // 画布对象

	public SignatureView(Context context) {
		super(context);
	}

	public SignatureView(Context context, int width, int height) {
		super(context);

		// 初始化一个画板
		initBuffer(width, height);
	}

	public void initBuffer(int width, int height) {
		int strokeWidth = getResources().getDimensionPixelOffset(
				R.dimen.print_stroke_width);

		// 设置一个画笔
		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		// 以STROKE模式来渲染图形的边界线
		paint.setStyle(Paint.Style.STROKE);
		// 画笔颜色
		paint.setColor(Color.BLACK);

		// ROUND is used to fill in the gaps from sharp angles
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);

		// 画线对象
		path = new Path();
		// 画板
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null && path != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (path == null || canvas == null)
			return true;

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			path.moveTo(lastX, lastY);
			break;
		case MotionEvent.ACTION_MOVE:
			// Curves toward the midpoint, using the previous point as the control point. From (10,
			// 10), a move to (20, 30) ends the curve at (15, 20), which rounds off corners between
			// touch samples.
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// The path is not reset after a stroke, so it holds every stroke since the last clear.
			// isEmpty reflects all of them.
			path.lineTo(lastX, lastY);
			canvas.drawPath(path, paint);
			break;
		}

		invalidate();
		return true;
	}
	
	public boolean isEmpty(){
		return path.isEmpty();
	}
	
	public Bitmap getPaintBitmap(){
		return fitBitmap(bitmap, TARGET_WIDTH, TARGET_HEIGHT);
	}
	
	public Path getPath(){
		return this.path;
	}

	public static Bitmap fitBitmap(Bitmap bitmap, float targetWidth,
			float targetHeight) {
		int inWidth = bitmap.getWidth();
		int inHeight = bitmap.getHeight();
		// The smaller ratio keeps the aspect ratio. A 960 x 480 bitmap gives min(0.5, 1) = 0.5,
		// with offsets of 0 and 120.
		float scaleFactor = Math.min(targetWidth / inWidth, targetHeight
				/ inHeight);
		float offsetX = Math.round((targetWidth - inWidth * scaleFactor) * 0.5f);
		float offsetY = Math
				.round((targetHeight - inHeight * scaleFactor) * 0.5f);

		Matrix mtx = new Matrix();
		mtx.setScale(scaleFactor, scaleFactor);
		mtx.postTranslate(offsetX, offsetY);
		return Bitmap.createBitmap(bitmap, 0, 0, inWidth, inHeight, mtx, true);
	}

	/** 清空签名 */
	public void clearSignature() {
		if (canvas == null) {
			return;
		}
		path.reset();
		// CLEAR mode sets every pixel to transparent rather than blending with it.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		invalidate();
	}
}
