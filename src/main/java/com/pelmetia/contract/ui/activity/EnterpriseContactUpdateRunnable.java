/*
 * Runs the deferred search step for the enterprise contact field. With empty text it clears both
 * lists and pushes them to the adapter; otherwise it calls search with false and the current text.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * Runnable debounce for enterprise contact search field.
 */
class EnterpriseContactUpdateRunnable implements Runnable {

    final SearchEnterpriseContactActivity activity;

    EnterpriseContactUpdateRunnable(SearchEnterpriseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
            activity.staffList.clear();
            activity.departmentList.clear();
            activity.adapter.updateData(activity.staffList, activity.departmentList);
            // Both branches show the contacts frame and hide the empty layout, so an empty query
            // shows a blank list rather than the empty hint.
            activity.contactsFrame.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            activity.contactsFrame.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
            activity.search(false, activity.searchEdit.getText().toString());
        }
    }
}
