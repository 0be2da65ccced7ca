package app.contract.list;

class LoginRetryTask implements Runnable {
    final LoginRetryRunnable parent;

    LoginRetryTask(LoginRetryRunnable parent) {
        this.parent = parent;
    }

    /**
     * Refreshes the login state before reloading, so the reload sees the result of login2.
     */
    public void run() {
        this.parent.parent.owner.refreshLoginState();
        this.parent.parent.owner.loadConversations();
    }
}
