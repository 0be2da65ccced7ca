/*
 * Builds up to two rows of three icon-and-label menu items as absolutely placed children, then
 * slides them in from below the screen or out to it. addMenuItems creates every child in its
 * hidden start state, which is off screen and transparent. showItems and hideItemsAnimated animate
 * the children through createAnimator, and hideItems snaps them back to the start state without
 * animation. Labels come from the create_contract_menu array and icons from a list of five,
 * matched by index.
 */
package com.pelmetia.contract.ui.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DensityUtil;

import com.pelmetia.contract.R;

public class ContractMenuFrameLayout extends FrameLayout {
	private final int rowCount = 2;
	private final int columnCount = 3;

	public ContractMenuFrameLayout(Context context) {
		super(context);
	}

	public ContractMenuFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContractMenuFrameLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Call this only after layout, because it reads getWidth() to space the columns. Every item
	 * shares the listener l, and each item's tv_content tag holds its index.
	 */
	public void addMenuItems(OnClickListener l) {
		String[] menus = this.getResources().getStringArray(
				R.array.create_contract_menu);
		int[] draws = new int[] { R.mipmap.ic_menu_u_cloud,
				R.mipmap.ic_menu_drafts, R.mipmap.ic_menu_photo,
				R.mipmap.ic_menu_mail, R.mipmap.ic_menu_more };

		Context context = this.getContext();

		// 屏幕高度
		int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		int layoutWidth = this.getWidth();
		int padding = (int) DensityUtil.dpToPx(context, 10f);

		// A throwaway view holding the last entry and its icon is measured with unspecified specs
		// (measure(0, 0)). All cells then use that one wrapped width and height.
		TextView view = new TextView(context);
		view.setText(menus[menus.length - 1]);
		view.setGravity(Gravity.CENTER);
		view.setCompoundDrawablesWithIntrinsicBounds(0,
				draws[menus.length - 1], 0, 0);
		view.setCompoundDrawablePadding(padding);
		view.measure(0, 0);
		int originalWidth = view.getMeasuredWidth(), originalHeight = view
				.getMeasuredHeight();
		// Three columns leave four equal gaps, edges included. A 1080 px layout with 200 px items
		// gives (1080 - 600) / 4 = 120. The vertical gap reuses this value.
		int horMargin = Math.round((layoutWidth - originalWidth * 3) / 4f), verMargin = horMargin;

		int height = (originalHeight * 2 + verMargin * 2);
		// Centers the block on the screen height, not on this view. Screen 1920, items 250 high
		// and gap 120 give a block of 740, so top = 590.
		int top = Math.round((screenHeight - height) / 2f);

		int left = horMargin;
		for (int i = 0, count = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				count = i * columnCount + j;
				if (count >= menus.length)
					break;

				view = new TextView(context);
				view.setId(R.id.tv_content);
				view.setTag(R.id.tv_content, count);
				view.setText(menus[count]);
				view.setGravity(Gravity.CENTER);
				view.setCompoundDrawablesWithIntrinsicBounds(0, draws[count],
						0, 0);
				view.setCompoundDrawablePadding(padding);
				view.setOnClickListener(l);

				LayoutParams params = new LayoutParams(originalWidth,
						originalHeight);
				params.leftMargin = left;
				params.topMargin = top;
				this.addView(view, params);

				// 初始位置：屏幕下方且透明
				view.setTranslationY(screenHeight);
				view.setAlpha(0f);

				left += originalWidth + horMargin;
			}

			top += originalHeight + verMargin;
			left = horMargin;
		}
	}

	/**
	 * Show starts from the view's current offset and alpha and overshoots to 30 px above its slot
	 * before settling. Hide always starts from the slot at full opacity.
	 */
	private ObjectAnimator createAnimator(View view, int duration,
			boolean isShow) {
		ObjectAnimator animator;
		if (isShow) {
			PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(
					"translationY", view.getTranslationY(), -30f, 0);
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",
					view.getAlpha(), 1f);
			animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleY,
					alpha);
			animator.setDuration(duration);
		} else {
			PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(
					"translationY", 0,
					this.getResources().getDisplayMetrics().heightPixels);
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",
					1f, 0f);
			animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleY,
					alpha);
			animator.setDuration(duration);
		}
		return animator;
	}
	
	public void hideItems() {
		int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.setTranslationY(screenHeight);
			v.setAlpha(0f);
		}
	}
	
	public void showItems() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			ObjectAnimator animator = createAnimator(v, 400 + i * 50, true);
			animator.start();
		}
	}
	
	/**
	 * The duration uses integer division: 400 - (i / 2) * 100. Children 0 and 1 take 400 ms, 2 and
	 * 3 take 300 ms, and 4 takes 200 ms.
	 */
	public void hideItemsAnimated(AnimatorListenerAdapter listener) {
		for (int i = getChildCount() - 1; i>=0; i--) {
			View v = getChildAt(i);
			ObjectAnimator animator = createAnimator(v, 400 + -i / 2 * 100, false);
			// Child 0 has the longest run, so its listener marks the end of the whole hide. With
			// no children, the listener never fires.
			if (i == 0) {
				animator.addListener(listener);
			}
			animator.start();
		}
	}
}
