/*
 * Records the chosen industry by storing the picked index on the activity, showing that entry's
 * label in the industry field, and closing the dialog. which must be a valid index into
 * industryList.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

class IndustrySelectListener implements ListAlertDialog.ItemSelectListener {

    final EnterpriseCAFillInfoActivity activity;

    IndustrySelectListener(EnterpriseCAFillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(DialogInterface dialog, int which, int position) {
        activity.industryIndex = which;
        activity.industryView.setText(activity.industryList.get(which).label);
        dialog.dismiss();
    }
}
