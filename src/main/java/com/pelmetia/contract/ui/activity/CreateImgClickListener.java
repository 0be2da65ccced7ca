/*
 * Routes clicks on the image contract screen's back, add and sign buttons to the activity.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

import app.util.ToastUtils;

class CreateImgClickListener implements View.OnClickListener {
    final PDFContractCreateImgActivity activity;

    CreateImgClickListener(PDFContractCreateImgActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // If images have been added, leaving asks for confirmation through the leave
                // dialog. With no images it goes straight back.
                if (activity.imgList.size() > 0) {
                    activity.showLeaveDialog();
                } else {
                    activity.onBackPressed();
                }

                break;
            case R.id.tv_add_contract:
                activity.openImageSelector();
                break;
            case R.id.tv_sign_sealed:
                // Signing needs at least one image. With an empty list a snackbar is shown and no
                // PDF is built.
                if (activity.imgList.size() == 0) {
                    ToastUtils.showSnackbarResource(view, R.string.desc_please_added_content_res);
                    return;
                }

                activity.generatePdf(false);
                break;
        }
    }
}
