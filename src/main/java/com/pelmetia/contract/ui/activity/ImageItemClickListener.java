/*
 * Opens a tapped image from the image list in the full-screen viewer, passing the tapped view and
 * the file path wrapped as a file URI.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final PDFContractCreateImgActivity activity;

    ImageItemClickListener(PDFContractCreateImgActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
        // Positions at or beyond imgList's size are ignored, so the get below stays in range.
        if (activity.imgList.size() > i) {
            TouchImageViewActivity.startWithImage(activity, view, ImageDownloader.Scheme.FILE.wrap(activity.imgList.get(i).fPath));
        }
    }
}
