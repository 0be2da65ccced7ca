/*
 * Runnable posted after an SMS code error on submit; running it shows the sign activity's SMS
 * dialog again.
 */
package com.pelmetia.contract.ui.activity;

class SignSubmitReloadTask implements Runnable {
    final SignSubmitCallback owner;

    SignSubmitReloadTask(SignSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showSmsDialog();
    }
}
