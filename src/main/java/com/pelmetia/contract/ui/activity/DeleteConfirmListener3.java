/*
 * Confirm handler that closes the dialog, sets result code 999 with opt.action set to delete, and
 * then leaves the preview activity.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DeleteConfirmListener3 implements DialogInterface.OnClickListener {
    final PDFContractPreviewActivity activity;

    DeleteConfirmListener3(PDFContractPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = new Intent();
        i.putExtra("opt.action", "delete");
        // The result is set before onBackPressed so the caller receives it.
        activity.setResult(999, i);
        activity.onBackPressed();
    }
}
