/*
 * Connects the SMS code dialog to RecipientsListActivity. Confirming a code submits the contract
 * with that code, and the send action calls submitCopyTo. Both paths first hide the soft keyboard
 * from listView.
 */
package com.pelmetia.contract.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.dialog.SMSAlertDialog;

import app.util.ToastUtils;

class SmsCodeDialogListener2 implements SMSAlertDialog.SendListener {
    final RecipientsListActivity activity;

    SmsCodeDialogListener2(RecipientsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog, String code) {
        // A whitespace-only code is rejected. An accepted code is passed to submitContract as
        // entered, untrimmed.
        if (!TextUtils.isEmpty(code.trim())) {
            // The dialog is dismissed and the keyboard hidden before submitContract starts, and an
            // empty code leaves the dialog open.
            dialog.dismiss();

            activity.hideInputMethodManager(activity.listView);
            activity.submitContract(code);
        } else {
            ToastUtils.showSnackbarResource(activity.listView, R.string.desc_code_nonull);
        }
    }

    @Override
    public void onSend(Dialog dialog) {
        activity.hideInputMethodManager(activity.listView);
        activity.submitCopyTo();
    }
}
