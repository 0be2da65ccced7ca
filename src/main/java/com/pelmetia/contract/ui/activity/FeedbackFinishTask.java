/*
 * Closes the feedback screen by invoking its back action.
 */
package com.pelmetia.contract.ui.activity;

class FeedbackFinishTask implements Runnable {
    final FeedbackCallback callback;

    FeedbackFinishTask(FeedbackCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.onBackPressed();
    }
}
