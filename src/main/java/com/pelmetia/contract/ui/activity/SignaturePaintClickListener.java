/*
 * Click handler for the signature screen's back, clear, take-photo and use buttons. The busy flag
 * blocks leaving and resubmitting while a submission is in progress.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class SignaturePaintClickListener implements View.OnClickListener {
    final SignaturePaint2Activity activity;

    SignaturePaintClickListener(SignaturePaint2Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Back is ignored while busy.
                if (!this.activity.busy) {
                    this.activity.onBackPressed();
                    return;
                }
                return;
            case R.id.tv_clear:
                this.activity.clearSignature();
                return;
            case R.id.tv_take:
                this.activity.takePhoto();
                return;
            case R.id.tv_use:
                if (!this.activity.busy) {
                    // busy is set before submitting so repeated taps are ignored. If
                    // submitSignature returns false, busy is cleared again; otherwise it stays set
                    // until the token or upload callbacks clear it.
                    this.activity.busy = true;
                    if (!this.activity.submitSignature()) {
                        this.activity.busy = false;
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
