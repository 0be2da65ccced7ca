package app.contract.list;

class DelayedCallbackTask implements Runnable {
    final DelayedCallbackRunnable parent;

    DelayedCallbackTask(DelayedCallbackRunnable parent) {
        this.parent = parent;
    }

    /**
     * Runs 500 ms after DelayedCallbackRunnable: refreshes the login state first, then reloads
     * conversations.
     */
    public void run() {
        this.parent.callback.owner.refreshLoginState();
        this.parent.callback.owner.loadConversations();
    }
}
