/*
 * Drawable that fills its bounds with a rounded rectangle whose corner radius is half the bounds
 * height, so the ends are semicircles. Colour, alpha and colour filter all go to one shared paint,
 * and each setter invalidates the drawable so its host redraws.
 */
package com.pelmetia.contract.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 页码标签背景：填充的圆角矩形，圆角为高度的一半
 */
public class PageIndicatorBackground extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public PageIndicatorBackground() {
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
	 * IllegalArgumentException for anything else.
	 */
	public void setColor(String color) {
		paint.setColor(Color.parseColor(color));
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		rect.set(bounds);
		// For bounds 60 wide and 20 high the radius is 10, giving a pill shape; square bounds give
		// a circle.
		float radius = bounds.height() / 2.0f;
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Translucent because the corners outside the rounded shape stay transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
