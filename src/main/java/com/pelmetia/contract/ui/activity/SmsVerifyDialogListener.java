/*
 * Listener for the preview screen's SMS dialog. Send requests a code through sendContract, and
 * confirm signs the contract with the entered code.
 */
package com.pelmetia.contract.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.dialog.SMSAlertDialog;

import app.util.ToastUtils;

class SmsVerifyDialogListener implements SMSAlertDialog.SendListener {
    final PDFContractPreviewActivity activity;

    SmsVerifyDialogListener(PDFContractPreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog, String code) {

        // A blank or whitespace-only code keeps the dialog open and shows a prompt.
        if (TextUtils.isEmpty(code.trim())){
            ToastUtils.showToastResource(activity.pdfView, R.string.desc_code_nonull);
            return;
        }

        dialog.dismiss();
        activity.hideInputMethodManager(activity.pdfView);
        // The code is passed with the contract id, person status and seal confirm value to the
        // stamp load for the tsignContract path.
        activity.loadPdfWithStamp("contract/v_1_0_0/contract/tsignContract", activity.contract.contractId, activity.contract.personStatus, activity.contract.sealConfirm, code);
    }

    @Override
    public void onSend(Dialog dialog) {
        activity.hideInputMethodManager(activity.pdfView);
        activity.sendContract();
    }
}
