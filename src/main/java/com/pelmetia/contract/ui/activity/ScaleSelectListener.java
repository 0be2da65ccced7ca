/*
 * Records the chosen staff scale by storing the picked index, showing that entry's label in the
 * scale field, and closing the dialog. which must index into scaleList.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

class ScaleSelectListener implements ListAlertDialog.ItemSelectListener {

    final EnterpriseCAFillInfoActivity activity;

    ScaleSelectListener(EnterpriseCAFillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(DialogInterface dialog, int which, int position) {
        activity.scaleIndex = which;
        activity.scaleView.setText(activity.scaleList.get(which).label);
        dialog.dismiss();
    }
}
