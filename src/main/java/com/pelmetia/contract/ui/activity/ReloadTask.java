/*
 * Runnable posted after an SMS code error reply; running it shows the preview activity's SMS
 * dialog again.
 */
package com.pelmetia.contract.ui.activity;

class ReloadTask implements Runnable {
    final ContractOptResponseCallback owner;

    ReloadTask(ContractOptResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showSmsDialog();
    }
}
