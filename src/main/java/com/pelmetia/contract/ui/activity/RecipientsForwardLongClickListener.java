/*
 * A long press on a forward contact asks for its deletion through showDeleteContactDialog.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class RecipientsForwardLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecipientsForwardActivity activity;

    RecipientsForwardLongClickListener(RecipientsForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.showDeleteContactDialog(position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
