/*
 * Builds the long-press menu for a history item. It parses the tag under R.id.id into the
 * activity's selectedIndex, throwing NumberFormatException for a non-numeric tag. It then adds one
 * delete-history entry with group, id and order all 0.
 */
package com.pelmetia.contract.ui.activity;

import android.view.ContextMenu;
import android.view.View;

import com.pelmetia.contract.R;

/**
 * View.OnCreateContextMenuListener for history items: offers "Delete history" on long-click.
 */
class SearchContractContextMenuListener implements View.OnCreateContextMenuListener {

    final SearchContractActivity activity;

    SearchContractContextMenuListener(SearchContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        activity.selectedIndex = Integer.valueOf(v.getTag(R.id.id).toString());
        menu.add(0, 0, 0, activity.getString(R.string.delete_history));
    }
}
