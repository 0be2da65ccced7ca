package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.http.model.EnterpriseInfo;

/**
 * Positive button of the delete dialog. It passes the enterprise and its list position to
 * deleteEnterprise, then closes the dialog.
 */
class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ManageListLongClickListener listener;

    final EnterpriseInfo enterpriseInfo;

    final int position;

    DeleteConfirmListener(ManageListLongClickListener manageListLongClickListener, EnterpriseInfo enterpriseinfo, int i) {
        listener = manageListLongClickListener;
        enterpriseInfo = enterpriseinfo;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        listener.activity.deleteEnterprise(enterpriseInfo, position);
        dialoginterface.dismiss();
    }
}
