/*
 * On focus loss, checks edtID's text and shows a prompt unless it is exactly 18 characters long,
 * so 17 or 19 prompts and 18 does not. Gaining focus does nothing.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class InfoFocusChangeListener implements View.OnFocusChangeListener {

    final PersonalCAInfoActivity activity;

    InfoFocusChangeListener(PersonalCAInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (activity.edtID.getText().toString().length() != 18) {
                activity.showPromptSnackbar(R.string.prompt_enter_idlength);
            }
        }
    }
}
