/*
 * Applies a remove from the drag list by deleting the contact at pos from the activity's adapter.
 */
package com.pelmetia.contract.ui.activity;

import com.mobeta.android.dslv.DragSortListView;

/**
 * 用途 移除监听器
 */
class RecipientsRemoveListener implements DragSortListView.m_2 {
    final RecipientsListActivity activity;

    RecipientsRemoveListener(RecipientsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int pos) {
        // Nothing is removed when the adapter is missing or has no item at pos.
        if ((null != activity.adapter) && (activity.adapter.getItem(pos) != null)) {
            activity.adapter.removeContactAt(pos);
        }
    }
}
