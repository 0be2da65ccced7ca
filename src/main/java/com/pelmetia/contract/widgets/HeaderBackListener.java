/*
 * On click, sets the result to RESULT_CANCELED, finishes the header's Activity and runs
 * ActivityNavigator.finishTransition for it. The header's context must be an Activity.
 */
package com.pelmetia.contract.widgets;

import android.app.Activity;
import android.view.View;

import app.util.ActivityNavigator;

/**
 * 左侧返回按钮：关闭当前页面
 */
class HeaderBackListener implements View.OnClickListener {
	final HeaderView headerView;

	HeaderBackListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public void onClick(View v) {
		((Activity)headerView.context).setResult(Activity.RESULT_CANCELED);
		((Activity)headerView.context).finish();
		ActivityNavigator.finishTransition((Activity)headerView.context);
	}
}
