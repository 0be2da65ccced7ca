/*
 * Toggles the pager's current image in or out of the preview selection. It then updates the check
 * mark and the Done button to match.
 */
package me.nereo.multi_image_selector;

import com.pelmetia.contract.R;
import android.view.View;
import android.widget.Toast;

class SelectToggleListener implements View.OnClickListener {
    final MultiImagePreviewActivity activity;
    SelectToggleListener(MultiImagePreviewActivity ac) {
        activity = ac;
    }
    @Override
    public void onClick(View v) {
        int current = activity.viewPager.getCurrentItem();
        if(activity.allImages.size() > current) {
            String path = activity.allImages.get(current);
            int itemIndex = activity.selectedImages.indexOf(path);
            if (-1 != itemIndex) {
                // Later paths each move down one rank; their numbers refresh only when their page
                // is shown again through updatePageInfo.
                activity.selectedImages.remove(itemIndex);
                activity.checkmarkView.setSelected(false);
                activity.checkIndexText.setText("");
                activity.updateDoneButton();
            } else {
                // At exactly the maximum, for example 9 of 9, a toast refuses the add and nothing
                // changes.
                if(activity.maxSelectCount == activity.selectedImages.size()) {
                    Toast.makeText(activity, R.string.mis_msg_amount_limit, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.selectedImages.add(path);
                activity.checkmarkView.setSelected(true);
                // The new path is appended last, so its number is the new list size.
                activity.checkIndexText.setText(Integer.toString(activity.selectedImages.size()));
                activity.updateDoneButton();
            }
        }
    }
}
