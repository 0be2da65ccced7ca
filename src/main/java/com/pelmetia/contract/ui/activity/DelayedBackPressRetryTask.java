/*
 * Runnable posted after a successful signing reply; running it calls the preview activity's
 * onBackPressed.
 */
package com.pelmetia.contract.ui.activity;

class DelayedBackPressRetryTask implements Runnable {
    final ContractOptResponseCallback owner;

    DelayedBackPressRetryTask(ContractOptResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.onBackPressed();
    }
}
