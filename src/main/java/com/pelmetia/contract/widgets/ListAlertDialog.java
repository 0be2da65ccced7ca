/*
 * Bottom-anchored, full-width list dialog built from a ListDialogBuilder. The builder collects the
 * title, items, text gravity, cancel text, checked index and listeners. The constructor inflates
 * the layout once from those values. The adapter marks the checked row as selected, and item and
 * cancel clicks go to listener objects that are given this dialog.
 */
package com.pelmetia.contract.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.contract.R;

/**
 * 列表选择窗口（底部弹出，带取消按钮）。点击不会自动关闭，由监听者调用 dismiss()。
 */
public class ListAlertDialog extends Dialog {
	final ListDialogBuilder params;

	public ListAlertDialog(ListDialogBuilder builder) {
		super(builder.context);
		this.params = builder;
		// requestWindowFeature must come before setContentView, because the platform throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildView());
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			// Set after the content so the window spans the full screen width and is only as tall
			// as the list and its buttons.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	private View buildView() {
		View view = LayoutInflater.from(params.context).inflate(R.layout.alert_dialog_list, null, false);

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		// A null or empty title hides the header row instead of leaving a blank line.
		if (TextUtils.isEmpty(params.title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(params.title);
			tvTitle.setVisibility(View.VISIBLE);
		}

		ListView listView = (ListView) view.findViewById(R.id.list_view);
		// The adapter takes the builder's items and checked index when the dialog is built, so
		// setter calls made on the builder afterwards do not reach an open dialog.
		listView.setAdapter(new SingleChoiceAdapter(params.items, params.checkedItem));
		listView.setOnItemClickListener(new ListItemClickListener(this));

		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		// cancelText is a string resource id. 0, the builder's default, hides the cancel button
		// and attaches no listener.
		if (params.cancelText == 0) {
			tvCancel.setVisibility(View.GONE);
		} else {
			tvCancel.setText(params.cancelText);
			tvCancel.setVisibility(View.VISIBLE);
			tvCancel.setOnClickListener(new NegativeClickListener(this));
		}
		return view;
	}

	/**
	 * 列表项选择回调；data 为构建器构造时传入的值
	 */
	public interface ItemSelectListener {
		void onItemSelect(DialogInterface dialog, int which, int data);
	}

	/**
	 * 取消按钮回调；data 为构建器构造时传入的值
	 */
	public interface CancelListener {
		void onCancel(DialogInterface dialog, int data);
	}

	/**
	 * 列表适配器，checkedItem 为 -1 时无选中项
	 */
	class SingleChoiceAdapter extends BaseAdapter {
		private final String[] items;
		private int checkedItem;

		SingleChoiceAdapter(String[] items, int checkedItem) {
			// A null items array becomes an empty one, so getCount returns 0 and the list shows no
			// rows.
			this.items = items == null ? new String[0] : items;
			this.checkedItem = checkedItem;
		}

		/**
		 * notifyDataSetChanged rebinds the visible rows, so the selected state moves to the new
		 * index.
		 */
		void setCheckedItem(int checkedItem) {
			this.checkedItem = checkedItem;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(params.context).inflate(R.layout.item_alert_dialog_list, parent, false);
			}
			TextView tvItem = (TextView) convertView.findViewById(R.id.tv_item);
			tvItem.setText(items[position]);
			tvItem.setGravity(params.gravity);
			// Selection is set on every bind because rows are reused. With checkedItem at -1 no
			// position matches, so no row is selected.
			convertView.setSelected(position == checkedItem);
			return convertView;
		}
	}

	/**
	 * 对话框构建器
	 */
	public static class ListDialogBuilder {
		final Context context;
		/**
		 * Fixed at construction; there is no setter for it.
		 */
		final int data;
		CharSequence title;
		String[] items;
		/**
		 * Applied to each row's text in getView. Rows are centred unless setGravity is called.
		 */
		int gravity = Gravity.CENTER;
		int cancelText;
		int checkedItem = -1;
		ItemSelectListener onItemClickListener;
		CancelListener negativeListener;
		DialogInterface.OnClickListener positiveListener;

		public ListDialogBuilder(Context context, int data) {
			this.context = context;
			this.data = data;
		}

		public ListDialogBuilder setTitle(int titleRes) {
			// The resource is resolved right away with the builder's context, so the title is
			// stored as text.
			this.title = context.getString(titleRes);
			return this;
		}

		public ListDialogBuilder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public ListDialogBuilder setItems(String[] items) {
			this.items = items;
			return this;
		}

		public ListDialogBuilder setItems(int arrayRes) {
			this.items = context.getResources().getStringArray(arrayRes);
			return this;
		}

		public ListDialogBuilder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public ListDialogBuilder setCancelText(int cancelText) {
			this.cancelText = cancelText;
			return this;
		}

		public ListDialogBuilder setOnCancelListener(CancelListener listener) {
			this.negativeListener = listener;
			return this;
		}

		public ListDialogBuilder setItemSelectListener(ItemSelectListener listener) {
			this.onItemClickListener = listener;
			return this;
		}
	}
}
