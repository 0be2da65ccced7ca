/*
 * Deletes one saved-account row. If that row matches the typed account, it also clears the form
 * and the stored login, then saves the array and redraws the list collapsed.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

import app.account.AccountStorage;

class AccountRecordDeleteListener implements View.OnClickListener {
    final UserLoginActivity activity;
    final String[] records;

    AccountRecordDeleteListener(UserLoginActivity activity, String[] records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public void onClick(View view) {
        Integer index = (Integer) view.getTag(R.id.iv_delete);
        // Prefix test: entry "user1-pw" matches a typed "user1", and any entry matches when the
        // account field is empty.
        if (records[index].startsWith(activity.accountInput.getText().toString())) {
            activity.accountInput.setText("");
            activity.pwdInput.setText("");
            AccountStorage.clearLogin(activity);
        }

        // The slot is set to null, not removed, so the array keeps its length and the other rows
        // keep their indexes; the null is passed on to saveRecordAccounts and showRecords.
        records[index] = null;
        activity.recordExpanded = false;

        AccountStorage.saveRecordAccounts(activity, records);
        activity.showRecords(records);
        activity.applyRecordExpanded(false);
    }
}
