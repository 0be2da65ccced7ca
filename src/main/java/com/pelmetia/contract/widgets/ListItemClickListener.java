/*
 * Handles a row click in a ListAlertDialog by passing the dialog, the position and params.data to
 * params.onItemClickListener. When params.checkedItem is not -1, it also moves the adapter's check
 * mark to that row and stores the row.
 */
package com.pelmetia.contract.widgets;

import android.view.View;
import android.widget.AdapterView;

/**
 *  列表点击事件接口实现
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ListAlertDialog dialog;

	ListItemClickListener(ListAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int which, long l) {
		if (dialog.params.onItemClickListener != null) {
			dialog.params.onItemClickListener.onItemSelect(dialog, which, dialog.params.data);
		}
		if (-1 != dialog.params.checkedItem) {
			((ListAlertDialog.SingleChoiceAdapter) adapterView.getAdapter()).setCheckedItem(which);
			dialog.params.checkedItem = which;
		}
	}
}
