/*
 * Countdown listener for the edit screen. It ignores ticks and calls scheduleTokenRefresh on the
 * activity when the countdown ends.
 */
package com.pelmetia.contract.ui.activity;

import contract.sign.CountdownTimer;

class EditCountdownListener implements CountdownTimer.CountdownListener {
    final PDFContractEditActivity activity;

    EditCountdownListener(PDFContractEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.scheduleTokenRefresh();
    }
}
