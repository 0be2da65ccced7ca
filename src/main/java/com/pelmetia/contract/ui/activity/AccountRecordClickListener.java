/*
 * Fills the login form from a tapped saved-account row, then collapses the saved-account list.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class AccountRecordClickListener implements View.OnClickListener {
    final UserLoginActivity activity;
    final String[] records;

    AccountRecordClickListener(UserLoginActivity activity, String[] records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public void onClick(View view) {
        // The row's position in records comes from the view tag stored under
        // R.id.tv_account_record.
        Integer index = (Integer) view.getTag(R.id.tv_account_record);
        // Each entry reads account-password, and the limit of 2 splits only at the first hyphen,
        // so "user1-pa-ss" gives account "user1" and password "pa-ss".
        String[] results = records[index].split("-", 2);
        activity.accountInput.setText(results[0]);
        activity.accountInput.setSelection(results[0].length());
        activity.pwdInput.setText(results[1]);
        activity.pwdInput.setSelection(results[1].length());

        activity.recordExpanded = false;
        activity.applyRecordExpanded(true);
    }
}
