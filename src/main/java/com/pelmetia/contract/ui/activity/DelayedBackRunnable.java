/*
 * Runs after a delay once a password reset succeeds, closing UserForgetPwdActivity through its
 * onBackPressed.
 */
package com.pelmetia.contract.ui.activity;

class DelayedBackRunnable implements Runnable {
    final ForgetPwdSubmitCallback callback;

    DelayedBackRunnable(ForgetPwdSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.onBackPressed();
    }
}
