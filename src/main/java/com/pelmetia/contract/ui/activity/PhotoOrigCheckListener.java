/*
 * Tracks the original-size checkbox on the photo preview. Checking it stores true in picOrig,
 * which the confirm button sends back, and shows the formatted label in parentheses. Unchecking
 * stores false and hides the label.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

class PhotoOrigCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PhotoPreviewActivity activity;

    /**
     * Raw label, passed through formatLabel before display.
     */
    final String label;

    PhotoOrigCheckListener(PhotoPreviewActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOrig) {
        if (isOrig) {
            activity.origSizeText.setVisibility(View.VISIBLE);
            activity.origSizeText.setText("(" + PhotoPreviewActivity.formatLabel(label) + ")");
            activity.picOrig = true;
        } else {
            activity.picOrig = false;
            activity.origSizeText.setVisibility(View.GONE);
        }
    }
}
