/*
 * Long-press on an image row asks the image activity to show its delete dialog for that position,
 * and returns true so the long press counts as handled.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ImgItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PDFContractCreateImgActivity activity;

    ImgItemLongClickListener(PDFContractCreateImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showDeleteFileDialog(position);
        return true;
    }
}
