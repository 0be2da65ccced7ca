package me.nereo.multi_image_selector;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class PreviewClickListener implements View.OnClickListener {
    final MultiImageSelectorFragment fragment;
    PreviewClickListener(MultiImageSelectorFragment f) {
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        // The preview opens only when something is selected. A null list counts as zero.
        int realCount = fragment.resultList == null? 0 : fragment.resultList.size();
        if (realCount > 0) {
            Intent intent = new Intent(fragment.getActivity(), MultiImagePreviewActivity.class);
            intent.putExtra("max_select_count", fragment.getMaxCount());
            intent.putExtra("default_position", 0);
            if(fragment.imageAdapter != null) {
                // The selected list serves as both the pages and the selection, so the preview
                // starts at its first image with every page checked. Each gets its own copy, so
                // deselecting in the preview neither removes pages nor edits this list.
                intent.putStringArrayListExtra("all_list", new ArrayList<>(fragment.resultList));
                intent.putStringArrayListExtra("default_list", new ArrayList<>(fragment.resultList));
            }

            // Request code 200 identifies this preview's result in the fragment.
            fragment.startActivityForResult(intent, 200);
        }
    }
}
