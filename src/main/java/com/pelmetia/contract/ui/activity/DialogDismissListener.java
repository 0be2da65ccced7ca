/*
 * Click handler for a view inside a RecipientsListActivity dialog; tapping it dismisses the dialog
 * given at construction and does nothing else.
 */
package com.pelmetia.contract.ui.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final RecipientsListActivity activity;
    final Dialog dialog;
    DialogDismissListener(RecipientsListActivity activity, Dialog dialog){
        this.activity=activity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
