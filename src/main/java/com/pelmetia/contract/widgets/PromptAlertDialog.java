/*
 * AlertDialog without a title bar whose body is the alert_dialog_prompt_info layout, filled from a
 * Builder's title and message. The body is built once, in the constructor, so Builder changes made
 * afterwards do not reach a dialog that already exists.
 */
package com.pelmetia.contract.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelmetia.contract.R;

/**
 * 提示信息窗口
 */
public class PromptAlertDialog extends AlertDialog {
	private Builder builder;
	private LayoutInflater inflater;

	public PromptAlertDialog(Context context, Builder builder) {
		super(context, 0);
		this.builder = builder;
		inflater = LayoutInflater.from(context);
		// Requested here in the constructor, before the dialog is created and its content is set,
		// as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setView(buildView());
	}

	/**
	 * 创建对话框内容
	 * 
	 * @return View
	 */
	private View buildView() {
		View view = inflater
				.inflate(R.layout.alert_dialog_prompt_info, null, false);

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		// A null or empty title hides the title view with GONE, so it takes no space. The message
		// view follows the same rule.
		if (TextUtils.isEmpty(builder.title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(builder.title);
			tvTitle.setVisibility(View.VISIBLE);
		}

		TextView tvMessage = (TextView) view.findViewById(R.id.tv_content);
		if (TextUtils.isEmpty(builder.message)) {
			tvMessage.setVisibility(View.GONE);
		} else {
			tvMessage.setText(builder.message);
			tvMessage.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * 对话框外观构建器
	 */
	public static class Builder {
		private Context context;
		private CharSequence title, message;

		public Builder(Context context) {
			this.context = context;
		}

		private Resources getResources() {
			return context.getResources();
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		/**
		 * The resource id is resolved at once through the Builder's context. Whichever title
		 * setter runs last wins.
		 */
		public Builder setTitleResId(int titleResId) {
			this.title = getResources().getString(titleResId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setMessageResId(int resId) {
			this.message = getResources().getString(resId);
			return this;
		}
	}
}
