/*
 * Applies a drag in the recipients list by moving the contact at index from to index to in the
 * activity's adapter.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.model.ContactsInfo;
import com.mobeta.android.dslv.DragSortListView;

/**
 * 用途 拖拽监听器
 */
class RecipientsDragListener implements DragSortListView.h_2 {
    final RecipientsListActivity activity;

    RecipientsDragListener(RecipientsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int from, int to) {
        // Equal indexes or a missing adapter change nothing. Removal happens before insertion, so
        // to refers to the shortened list: with [A, B, C], from 0 and to 2 remove A and then pass
        // index 2 to insertContact.
        if ((from != to) && (null != activity.adapter)) {
            ContactsInfo info = activity.adapter.getContact(from);
            if (info != null) {
                activity.adapter.removeContactAt(from);
                activity.adapter.insertContact(info, to);
            }
        }
    }
}
