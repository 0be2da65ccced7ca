/*
 * Drop handler for the image list that moves an item to a new position in the adapter.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.model.ImgFileInfo;
import com.mobeta.android.dslv.DragSortListView;

class ImageDragDropListener implements DragSortListView.h_2 {
    final PDFContractCreateImgActivity activity;

    ImageDragDropListener(PDFContractCreateImgActivity activity){
        this.activity = activity;
    }

        @Override
        public void a(int from, int to) {
            // A drop onto the same slot, or before the adapter exists, does nothing. Otherwise the
            // item at from is removed and added back at to; a null item is left alone.
            if (from != to && activity.adapter != null) {
                ImgFileInfo item = activity.adapter.getFile(from);
                if (item != null) {
                    activity.adapter.removeFile(from);
                    activity.adapter.addFile(item, to);
                }
            }
        }
}
