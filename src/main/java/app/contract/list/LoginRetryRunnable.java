package app.contract.list;

import android.os.Handler;

import app.util.SessionManager;

class LoginRetryRunnable implements Runnable {
    final RecentConversationFragment.LoginPollThread parent;

    LoginRetryRunnable(RecentConversationFragment.LoginPollThread parent1) {
        this.parent = parent1;
    }

    public void run() {
        SessionManager.getInstance().login(this.parent.owner.mainActivity);
        // Waits 10 s after starting login before checking the state, giving the login time to
        // finish.
        new Handler().postDelayed(new LoginRetryTask(this), 10000L);
    }
}
