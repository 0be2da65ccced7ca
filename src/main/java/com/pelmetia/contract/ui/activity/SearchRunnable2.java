/*
 * Runs a recipient search for the current text: an empty box puts the contacts adapter back on the
 * list, and any other text calls searchContacts.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;

class SearchRunnable2 implements Runnable {
    final RecipientActivity activity;

    SearchRunnable2(RecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String searchName = activity.searchInput.getText().toString();
        if (TextUtils.isEmpty(searchName)) {
            activity.recipientList.setAdapter(activity.contactsAdapter);
        } else {
            activity.searchContacts();
        }
    }
}
