/*
 * TextWatcher that acts once after each edit, and only when the box is empty; non-empty text is
 * left to other code.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Clearing the search box on AddNewFriendActivity clears the results and shows the empty list.
 */
class AddFriendSearchWatcher implements TextWatcher {
    final AddNewFriendActivity activity;

    AddFriendSearchWatcher(AddNewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            // The shared list is cleared before notifyDataSetChanged so the adapter stays in step
            // with its data. The list is then shown and the no-result layout hidden.
            activity.users.clear();
            activity.noMessageLayout.setVisibility(View.GONE);
            activity.friendList.setVisibility(View.VISIBLE);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
