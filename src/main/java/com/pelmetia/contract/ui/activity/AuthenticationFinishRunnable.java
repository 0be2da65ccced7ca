/*
 * Runs 500 ms after a successful submission: sets result code 999 on the activity, then leaves it
 * as Back would.
 */
package com.pelmetia.contract.ui.activity;

class AuthenticationFinishRunnable implements Runnable {

    final AuthenticationCallback callback;

    AuthenticationFinishRunnable(AuthenticationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.setResult(999);
        callback.activity.onBackPressed();
    }
}
