/*
 * Filters the friend list of UsignFriendActivity as the search text changes, showing matches or an
 * empty-state message.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelmetia.contract.R;

import java.util.ArrayList;

class SearchTextWatcher4 implements TextWatcher {
    final UsignFriendActivity activity;

    SearchTextWatcher4(UsignFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = activity.searchEdit.getText().toString();
        // A non-empty keyword shows filterFriends results, or the search-empty text when nothing
        // matches. An empty keyword restores the full friends list, or the no-message text when
        // there are no friends.
        if (keyword.length() > 0) {
            // The result is cast to ArrayList, so filterFriends must return one.
            ArrayList list = (ArrayList) activity.filterFriends(keyword);
            if (list.size() > 0) {
                activity.showListView();
                activity.adapter.setFriends(list);
            } else {
                activity.hideListView();
                activity.noMessageText.setText(activity.getResources().getString(R.string.search_empty));
            }
        } else {
            if (activity.friends.size() > 0) {
                activity.showListView();
                activity.adapter.setFriends(activity.friends);
            } else {
                activity.hideListView();
                activity.noMessageText.setText(activity.getResources().getString(R.string.no_message));
            }
        }
    }
}
