/*
 * Cancel handler for the SMS dialog: it empties the code input and closes the dialog, and
 * dismissing also stops the countdown.
 */
package com.pelmetia.contract.widgets.dialog;

import android.view.View;
import android.widget.EditText;

class ClearInputClickListener implements View.OnClickListener {
    final SMSAlertDialog dialog;
    final EditText input;

    ClearInputClickListener(SMSAlertDialog dialog, EditText etInput) {
        this.dialog = dialog;
        this.input = etInput;
    }

    @Override
    public void onClick(View v) {
        // Clearing first means a typed code is not left in the field if the same dialog is shown
        // again.
        input.setText("");
        dialog.dismiss();
    }
}
