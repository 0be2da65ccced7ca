/*
 * Opens the tapped forward contact for editing: the row index is saved in editingIndex, the
 * contact is posted as event 20, and RecipientsForwardAddActivity is started with request 20.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelmetia.contract.http.model.ContactsInfo;

import app.util.EventBus;

class RecipientsForwardItemClickListener implements AdapterView.OnItemClickListener {
    final RecipientsForwardActivity activity;

    RecipientsForwardItemClickListener(RecipientsForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position goes to the adapter unchanged, with no header offset; a row without a
        // contact does nothing.
        ContactsInfo info = activity.forwardAdapter.getContact(position);
        if (info != null) {
            activity.editingIndex = position;
            EventBus.post(20, info);
            activity.openActivity(RecipientsForwardAddActivity.class, true, 20);
        }
    }
}
