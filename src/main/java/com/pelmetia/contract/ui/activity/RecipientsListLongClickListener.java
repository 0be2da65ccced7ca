/*
 * A long press on a recipient row asks for its deletion through showDeleteDialog.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class RecipientsListLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecipientsListActivity activity;

    RecipientsListLongClickListener(RecipientsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A press on a header gives a negative index and shows no dialog, but the press is still
        // consumed.
        int pos = position - activity.listView.getHeaderViewsCount();
        if (pos >= 0) {
            activity.showDeleteDialog(pos);
        }

        return true;
    }
}
