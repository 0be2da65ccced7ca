/*
 * Closes UserUnbindEmailActivity through onBackPressed when run after the unbind reply's delay.
 */
package com.pelmetia.contract.ui.activity;

class UnbindEmailBackRunnable implements Runnable {
    final UnbindEmailCallback callback;

    UnbindEmailBackRunnable(UnbindEmailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.onBackPressed();
    }
}
