/*
 * Vertical index of "#" and A to Z that reports the letter under the finger. dispatchTouchEvent
 * maps the touch y to an index. When the index changes, it calls the listener, shows the letter in
 * the optional hint view and stores the index for onDraw to use. ACTION_UP or ACTION_CANCEL clears
 * the selection and hides the hint.
 */
package com.pelmetia.contract.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.contract.R;

/**
 * 自定义右侧侧边字母选择条
 */
public class SideBar extends View {
	public static String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	private int selectedIndex = -1; // 选中的位置
	private OnLetterChangedListener listener; // 回调事件监听
	private Paint paint = new Paint(); // 画笔
	private TextView hintView;// 中心显示弹出提示文本框

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 为SlideBar设置展示中心位置的提示TextView */
	public void setTextView(TextView mTextDialog) {
		this.hintView = mTextDialog;
	}

	/** 触摸事件，跟随用户的触屏改变状态 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int actionCode = event.getAction();
		final float y = event.getY();
		final int beforeIndex = selectedIndex;
		final OnLetterChangedListener listener = this.listener;
		// Splits the height into 27 equal bands. At height 540, y = 100 gives (int) 5.0 = 5, which
		// is "E". A y at or below the bottom edge gives 27 or more and is ignored, while a y
		// slightly above the top truncates to 0.
		final int newIndex = (int) (y / getHeight() * letters.length);

		switch (actionCode) {
		// Only ACTION_UP and ACTION_CANCEL reset the selection. Every other action goes through
		// the drag branch.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundResource(R.color.transparence);
			selectedIndex = -1;
			invalidate();
			if (hintView != null) {
				hintView.setVisibility(INVISIBLE);
			}
			break;
		default:
			setBackgroundResource(R.color.transparence_white);
			// Only a change of band has an effect, so dragging within one letter calls the
			// listener once.
			if (beforeIndex != newIndex && newIndex >= 0
					&& newIndex < letters.length) {
				if (null != listener && newIndex >= 0) {
					listener.onLetterChanged(letters[newIndex]);
				}
				if (null != hintView && newIndex >= 0) {
					hintView.setText(letters[newIndex]);
					hintView.setVisibility(View.VISIBLE);
				}
				selectedIndex = newIndex;
				invalidate();
			}
			break;
		}
		// Returning true consumes every event, the first down included, so this view keeps
		// receiving the move and up events.
		return true;
	}

	/** 绘制字母列表 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// 单个字母占有的高度
		float singleHeight = 0;
		// 用于排列字母的总高度
		float initialY = 0;
		// Letters fill the height minus half a band. At height 540 a band is 20 and initialY is
		// 530, so each slot is about 19.6 and baselines run from about 19.6 for "#" to 530 for
		// "Z".
		initialY = height * 1F - (height * 1F / letters.length / 2);
		singleHeight = initialY / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(getResources().getColor(R.color.six_color));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(20);
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.six_color));
				paint.setFakeBoldText(true);
			}
			// 计算文本X位置
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight,
					paint);
			// The reset clears fake bold and every other setting, so the paint is set up again for
			// each letter.
			paint.reset();
		}
		if (selectedIndex < 0) {
			setBackgroundResource(R.color.transparence);
		}
	}

	/**
	 * 定义回调方法，用来接收点击事件
	 */
	public interface OnLetterChangedListener {
		void onLetterChanged(String word);
	}

	/** 设置监听器 */
	public void setOnTouchingLetterChangedListener(OnLetterChangedListener l) {
		this.listener = l;
	}

}
