/*
 * Half a second after run, DelayedCallbackTask closes the fragment's loading dialog and reloads
 * conversations, on the looper of the thread that called run.
 */
package app.contract.list;

import android.os.Handler;

class DelayedCallbackRunnable implements Runnable {
    final RecentConversationFragment.LoginPollThread callback;

    DelayedCallbackRunnable(RecentConversationFragment.LoginPollThread callback) {
        this.callback = callback;
    }

    public void run() {
        new Handler().postDelayed(new DelayedCallbackTask(this), 500L);
    }
}
