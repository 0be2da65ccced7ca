/*
 * Confirm button of the photo preview: returns RESULT_OK with pic_org, the original-size choice
 * taken from picOrig, and the previewed filePath, then leaves the screen.
 */
package com.pelmetia.contract.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PhotoConfirmClickListener implements View.OnClickListener {
    final PhotoPreviewActivity activity;

    final String filePath;

    PhotoConfirmClickListener(PhotoPreviewActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("pic_org", activity.picOrig);
        intent.putExtra("filePath", filePath);
        // setResult has to run before onBackPressed finishes the activity, or the caller would
        // receive no result.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.onBackPressed();
    }
}
