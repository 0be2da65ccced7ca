/*
 * Runnable posted after a successful retract or refuse reply; running it calls the preview
 * activity's onBackPressed.
 */
package com.pelmetia.contract.ui.activity;

class DelayedBackPressTask implements Runnable {
    final ContractOptResponseCallback owner;

    DelayedBackPressTask(ContractOptResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.onBackPressed();
    }
}
