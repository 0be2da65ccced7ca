/*
 * Selects a grid image on click. The clicked view's tag under the checkmark id gives the adapter
 * index. The fragment then gets that image with the position fixed at construction.
 */
package me.nereo.multi_image_selector;

import com.pelmetia.contract.R;
import android.view.View;

import me.nereo.multi_image_selector.model.Image;

class ItemClickListener implements View.OnClickListener {

    final MultiImageSelectorFragment fragment;
    final int position;
    ItemClickListener(MultiImageSelectorFragment f, int p) {
        fragment = f;
        position = p;
    }

    @Override
    public void onClick(View v) {
        int item = (Integer)v.getTag(R.id.checkmark);
        // If there is no adapter or no image, the click does nothing.
        if (fragment.imageAdapter != null) {
            Image image = fragment.imageAdapter.getImage(item);
            if (image != null) {
                fragment.selectImage(image, position);
            }
        }

    }
}
