/*
 * One-shot layout listener for the image list: on the first global layout it unregisters itself
 * and, if the image list is still empty, opens the image selector.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Build;
import android.view.ViewTreeObserver;

class ImgListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PDFContractCreateImgActivity activity;

    ImgListLayoutListener(PDFContractCreateImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16 on; older versions only have the earlier
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if(activity.imgList.size() == 0) {
            activity.openImageSelector();
        }
    }
}
