/*
 * Title bar inflated from widget_header, with left, title and right TextViews set up from the
 * Header XML attributes. Text or an icon from an attribute fills the matching view and makes it
 * visible. A visible left view gets HeaderBackListener, which ends the host Activity. The right
 * view gets no click handler here, so callers attach one through getTvRight.
 */
package com.pelmetia.contract.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;

public class HeaderView extends LinearLayout {
	private TextView tvLeft, tvTitle, tvRight;
	Context context;

	/**
	 * This is the only constructor, so the view is only created from XML. The context is stored
	 * for HeaderBackListener, which casts it to Activity.
	 */
	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupViews(attrs);
	}

	private void setupViews(AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.widget_header, this, true);
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);

		// 读取属性的设置值
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.Header);
			if (a != null) {
				// Attributes are read by index within the Header styleable: 0 is the title, 1 the
				// back flag, 2 and 3 the left text and icon, and 4 and 5 the right text and icon.
				// These indices must match the styleable's order.
				String text = a.getString(0);
				// Defaults to true, so the back icon shows unless the XML sets this attribute to
				// false.
				Boolean back = a.getBoolean(1, true);
				String left_text = a
						.getString(2);
				Drawable left_icon = a
						.getDrawable(3);
				String right_text = a
						.getString(4);
				Drawable right_icon = a
						.getDrawable(5);

				if (tvLeft != null) {
					if (!TextUtils.isEmpty(left_text)) {
						tvLeft.setVisibility(View.VISIBLE);
						tvLeft.setText(left_text);
					}
					if (back) {
						tvLeft.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(left_text)) {
							tvLeft.setText("");
						}
						// 返回图标取代左侧图标
						left_icon = this.getResources().getDrawable(
								R.mipmap.ic_back_txt);
						// The bounds are set by hand because setCompoundDrawables draws nothing
						// without them, unlike the WithIntrinsicBounds variant.
						left_icon.setBounds(0, 0,
								left_icon.getIntrinsicWidth(),
								left_icon.getIntrinsicHeight());
						tvLeft.setCompoundDrawables(left_icon, null, null, null);
					}
					if (left_icon != null) {
						tvLeft.setVisibility(View.VISIBLE);
						left_icon.setBounds(0, 0,
								left_icon.getIntrinsicWidth(),
								left_icon.getIntrinsicHeight());
						tvLeft.setCompoundDrawables(left_icon, null, null, null);
					}
					if (tvLeft.getVisibility() == View.VISIBLE) {
						tvLeft.setOnClickListener(new HeaderBackListener(this));
					}
				}

				if (tvRight != null) {
					if (!TextUtils.isEmpty(right_text)) {
						tvRight.setVisibility(View.VISIBLE);
						tvRight.setText(right_text);
					}
					if (right_icon != null) {
						tvRight.setVisibility(View.VISIBLE);
						right_icon.setBounds(0, 0,
								right_icon.getIntrinsicWidth(),
								right_icon.getIntrinsicHeight());
						tvRight.setCompoundDrawables(null, null, right_icon,
								null);
					}
				}

				if (tvTitle != null && !TextUtils.isEmpty(text)) {
					tvTitle.setVisibility(View.VISIBLE);
					tvTitle.setText(text);
				}
			}
			a.recycle();
		}
	}

	public TextView getTvLeft() {
		return tvLeft;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public TextView getTvRight() {
		return tvRight;
	}
}
