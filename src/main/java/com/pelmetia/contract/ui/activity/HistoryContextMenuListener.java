/*
 * Builds the context menu for a search history entry and records which entry it is for.
 */
package com.pelmetia.contract.ui.activity;

import android.view.ContextMenu;
import android.view.View;

import com.pelmetia.contract.R;

class HistoryContextMenuListener implements View.OnCreateContextMenuListener {
    final SearchTemplateActivity activity;

    HistoryContextMenuListener(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The position is read from the view's id tag as a string; a tag that does not parse as an
        // integer throws.
        this.activity.historyPosition = Integer.valueOf(v.getTag(R.id.id).toString()).intValue();
        // The single item uses id 0.
        menu.add(0, 0, 0, this.activity.getString(R.string.delete_history));
    }
}
