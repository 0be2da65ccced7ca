/*
 * Menu callback on the contact info screen. Any item other than -1 builds the contact list from
 * the activity and, when the list is not empty, stores it in ChatStateStore under
 * send.contract.recipients. The selected index is otherwise not used, and an empty list leaves the
 * stored value unchanged.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.model.ContactsInfo;

import app.popup.ContractMenuPopup;
import app.util.ChatStateStore;

import java.util.ArrayList;

class RecipientPickListener implements ContractMenuPopup.ContractMenuCallback {
    final PersonnalContactInfoActivity activity;

    RecipientPickListener(PersonnalContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int item) {
        if (-1 != item) {
            ArrayList<ContactsInfo> checkedContacts = activity.buildContactsList();
            if (checkedContacts.size() > 0) {
                ChatStateStore.getInstance(activity.getApplicationContext())
                        .put("send.contract.recipients", checkedContacts);
            }
        }
    }
}
