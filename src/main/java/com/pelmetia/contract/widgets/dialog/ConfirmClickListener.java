/*
 * Confirm handler for the SMS dialog that passes the typed code to the caller's SendListener.
 */
package com.pelmetia.contract.widgets.dialog;

import android.view.View;
import android.widget.EditText;

class ConfirmClickListener implements View.OnClickListener {
    final SMSAlertDialog dialog;
    final SMSAlertDialog.SendListener listener;
    final EditText input;

    ConfirmClickListener(SMSAlertDialog dialog, SMSAlertDialog.SendListener listener, EditText etInput) {
        this.dialog = dialog;
        this.listener = listener;
        this.input = etInput;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click does nothing. The dialog is not dismissed here in either
        // case, so closing it is left to onConfirm.
        if (listener != null) {
            String smsCode = input.getText().toString();
            listener.onConfirm(dialog, smsCode);
        }
    }
}
