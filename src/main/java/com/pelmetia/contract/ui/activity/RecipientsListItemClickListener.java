/*
 * Opens the tapped recipient for editing in RecipientsEditActivity, posting the contact as event
 * 20 and saving its adapter index in editIndex.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelmetia.contract.http.model.ContactsInfo;

import app.util.EventBus;

class RecipientsListItemClickListener implements AdapterView.OnItemClickListener {
    final RecipientsListActivity activity;

    RecipientsListItemClickListener(RecipientsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come before the adapter rows: with one header, list position 3 maps to
        // adapter index 2.
        int pos = position - activity.listView.getHeaderViewsCount();
        ContactsInfo info = activity.adapter.getContact(pos);
        if (info != null) {
            activity.editIndex = pos;
            EventBus.post(20, info);
            activity.openActivity(RecipientsEditActivity.class, true, 20);
        }
    }
}
