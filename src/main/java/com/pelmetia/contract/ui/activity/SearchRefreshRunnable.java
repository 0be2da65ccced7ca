/*
 * Runs the delayed search for SearchContactsActivity once typing pauses.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

class SearchRefreshRunnable implements Runnable {
    final SearchContactsActivity activity;
    SearchRefreshRunnable(SearchContactsActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        String keyword = activity.searchEditText.getText().toString();
        // An empty box shows the default content, hides the result list and the empty-state view,
        // and clears the adapter; any text, even spaces, starts a search.
        if(TextUtils.isEmpty(keyword)){
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
            activity.noMessageLayout.setVisibility(View.GONE);
            activity.adapter.setContacts(new ArrayList<>());
        }else {
            activity.startSearch();
        }
    }
}
