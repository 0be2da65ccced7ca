package app.contract.list;

class LoginRetryTask implements Runnable {
    final LoginRetryRunnable parent;

    LoginRetryTask(LoginRetryRunnable parent) {
        this.parent = parent;
    }

    /**
     * Closes the loading dialog, then reloads the conversations.
     */
    public void run() {
        this.parent.parent.owner.dismissLoadingDialog();
        this.parent.parent.owner.loadConversations();
    }
}
