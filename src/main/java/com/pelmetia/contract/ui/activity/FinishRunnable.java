/*
 * Run after a successful seal delete to leave SealMyselfActivity through its normal back-press
 * path.
 */
package com.pelmetia.contract.ui.activity;

class FinishRunnable implements Runnable {
    final SealClearCallback outer;
    FinishRunnable(SealClearCallback outer){
        this.outer=outer;
    }
    @Override
    public void run() {
        outer.activity.onBackPressed();
    }
}
