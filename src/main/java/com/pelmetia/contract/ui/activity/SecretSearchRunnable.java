/*
 * Runs one search pass for the secret-chat launch screen using the current text of etSearch. In
 * search mode, non-empty text starts a remote load through loadMembers; outside it, non-empty text
 * is filtered locally with filterFriends. Empty text brings back allFriends. When there is nothing
 * to show, the list and side bar are hidden and the content frame is shown.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UsignFriend;

import java.util.ArrayList;

class SecretSearchRunnable implements Runnable {

    final LaunchSecretChatActivity activity;

    SecretSearchRunnable(LaunchSecretChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String key = activity.etSearch.getText().toString();
        if (key.length() > 0 && activity.isSearch) {
            // The remote path changes no views here; its callback updates them when the response
            // arrives.
            activity.loadMembers(key);
        } else if (key.length() > 0 && !activity.isSearch) {
            // filterFriends must return an ArrayList, or this cast throws.
            activity.searchResults = (ArrayList<UsignFriend>) activity.filterFriends(key);
            if (activity.searchResults.size() > 0) {
                activity.showList(activity.searchResults);
            } else {
                activity.showEmptyView();
                activity.tvNoMessage.setText(activity.getResources().getString(R.string.search_empty));
            }
        } else if (activity.allFriends.size() > 0 && !activity.isSearch) {
            activity.showList(activity.allFriends);
        } else {
            // The no-message panel is visible only outside search mode; in search mode with empty
            // text the content area is left blank.
            activity.llNoMessage.setVisibility(activity.isSearch ? View.GONE : View.VISIBLE);
            activity.tvNoMessage.setText(activity.getResources().getString(R.string.search_empty));
            activity.flContent.setVisibility(View.VISIBLE);
            activity.sideBar.setVisibility(View.GONE);
            activity.listView.setVisibility(View.GONE);
        }
        // Every pass scrolls the list back to the top, including when it was just hidden.
        activity.listView.setSelection(0);
    }
}
