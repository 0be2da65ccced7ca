/*
 * When the dialog's button is pressed, dismisses the dialog, calls ContractInfo.sendUpdate for the
 * activity, and then removes both the temp.contract.recipients and send.contract.recipients
 * entries from ChatStateStore, so both stored recipient lists are cleared once the update is sent.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import app.util.ChatStateStore;
import contract.sign.ContractInfo;

class ContractClearDialogListener implements DialogInterface.OnClickListener {
    final RecipientsListActivity activity;

    ContractClearDialogListener(RecipientsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        ContractInfo.sendUpdate(activity);
        ChatStateStore.getInstance(activity.getApplicationContext())
                .remove("temp.contract.recipients");
        ChatStateStore.getInstance(activity.getApplicationContext())
                .remove("send.contract.recipients");
    }
}
