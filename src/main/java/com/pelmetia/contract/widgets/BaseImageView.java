/*
 * ImageView subclass with an empty init hook that every constructor calls. Its onDraw only calls
 * super, so it draws the same as ImageView.
 */
package com.pelmetia.contract.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaseImageView extends ImageView {

	public BaseImageView(Context context) {
		super(context);
		init();
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
