/*
 * Seek bar listener on the signature screen that forwards progress changes to the photo view's
 * contrast.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.SeekBar;

class ContrastSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SignaturePaint2Activity activity;

    ContrastSeekBarListener(SignaturePaint2Activity activity) {
        this.activity = activity;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // photoView may still be null before layout; changes in that state are ignored.
        if (this.activity.photoView != null) {
            // The raw progress value is passed unchanged, whether or not the user made the change.
            this.activity.photoView.setContrast(progress);
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
