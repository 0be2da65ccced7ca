/*
 * Forwards a tap on the send-code label to the caller's SendListener, passing the dialog; with no
 * listener the tap is ignored.
 */
package com.pelmetia.contract.widgets.dialog;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final SMSAlertDialog dialog;
    final SMSAlertDialog.SendListener listener;

    SendClickListener(SMSAlertDialog dialog, SMSAlertDialog.SendListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // No countdown is started here, so the listener must call startCountdown itself if one
            // is wanted.
            listener.onSend(dialog);
        }
    }
}
