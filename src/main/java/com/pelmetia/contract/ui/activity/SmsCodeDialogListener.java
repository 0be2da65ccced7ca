/*
 * Connects the SMS dialog's buttons to the sign activity. Confirm rejects a code that is empty
 * after trimming with a toast and keeps the dialog open; otherwise it closes the dialog, hides the
 * keyboard and submits the code. Send hides the keyboard and calls submitSign.
 */
package com.pelmetia.contract.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;

import app.util.ToastUtils;
import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.dialog.SMSAlertDialog;

class SmsCodeDialogListener implements SMSAlertDialog.SendListener {
    final PDFContractSignActivity activity;

    SmsCodeDialogListener(PDFContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog, String code) {
        // code must not be null, since trim is called on it.
        if (TextUtils.isEmpty(code.trim())) {
            ToastUtils.showToastResource(activity.pdfView, R.string.desc_code_nonull);
        } else {
            dialog.dismiss();
            activity.hideInputMethodManager(activity.pdfView);
            activity.submitWithCode(code);
        }
    }

    @Override
    public void onSend(Dialog dialog) {
        activity.hideInputMethodManager(activity.pdfView);
        activity.submitSign();
    }
}
