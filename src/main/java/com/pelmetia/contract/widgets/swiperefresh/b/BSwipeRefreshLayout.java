/*
 * Pull-to-refresh layout adding no behaviour; both constructors pass straight to
 * SwipeRefreshLayout, so it works from code or XML inflation.
 */
package com.pelmetia.contract.widgets.swiperefresh.b;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局；OnRefreshListener 即继承来的 SwipeRefreshLayout.OnRefreshListener
 */
public class BSwipeRefreshLayout extends SwipeRefreshLayout {

	public BSwipeRefreshLayout(Context context) {
		super(context);
	}

	public BSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
