/*
 * Removal handler for the image list. It removes the file at the given position from the adapter,
 * and skips the removal when there is no adapter or no item at that position.
 */
package com.pelmetia.contract.ui.activity;

import com.mobeta.android.dslv.DragSortListView;

class ImageRemoveListener implements DragSortListView.m_2 {
    final PDFContractCreateImgActivity activity;

    ImageRemoveListener(PDFContractCreateImgActivity activity){
        this.activity = activity;
    }

    @Override
        public void a(int which) {
            if (activity.adapter != null && activity.adapter.getItem(which) != null) {
                activity.adapter.removeFile(which);
            }
        }
}
