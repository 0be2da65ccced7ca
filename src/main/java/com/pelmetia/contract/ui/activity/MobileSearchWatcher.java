/*
 * Refilters the mobile contacts screen after each edit of searchEdit. Non-empty text shows the
 * filterContacts matches, or a search_empty message when there are none. Empty text restores the
 * full contactsList, or shows a no_mobile_contacts message when that list is empty.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelmetia.contract.R;

import java.util.ArrayList;

class MobileSearchWatcher implements TextWatcher {

    final MobileContactsActivity activity;

    MobileSearchWatcher(MobileContactsActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void afterTextChanged(Editable s) {
        String mobile = activity.searchEdit.getText().toString();
        if (mobile.length() > 0) {
            // filterContacts must return an ArrayList, or this cast throws.
            ArrayList data = (ArrayList) activity.filterContacts(mobile);
            // With zero matches the adapter keeps its previous rows, hidden by the empty view.
            if (data.size() > 0) {
                activity.showContactsView();
                activity.adapter.setContacts(data);
            } else {
                activity.showEmptyView();
                activity.noMessageText.setText(activity.getString(R.string.search_empty));
            }
        } else {
            if (activity.contactsList.size() > 0) {
                activity.showContactsView();
            } else {
                activity.showEmptyView();
                activity.noMessageText.setText(activity.getString(R.string.no_mobile_contacts));
            }
            // Clearing the box always hands the full contactsList back to the adapter, even when
            // empty, so no filtered list lingers.
            activity.adapter.setContacts(activity.contactsList);
        }
    }
}
