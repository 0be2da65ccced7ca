/*
 * Runs 800 ms after an SMS-code error in ContractSendCallback and reopens that callback's
 * activity's SMS dialog.
 */
package com.pelmetia.contract.ui.activity;

class ContractSendRetryRunnable implements Runnable {
    final ContractSendCallback owner;

    ContractSendRetryRunnable(ContractSendCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.activity.showSmsDialog();
    }
}
