package app.contract.list;

class DelayedCallbackTask implements Runnable {
    final DelayedCallbackRunnable parent;

    DelayedCallbackTask(DelayedCallbackRunnable parent) {
        this.parent = parent;
    }

    /**
     * Runs 500 ms after DelayedCallbackRunnable: closes the loading dialog first, then reloads
     * conversations.
     */
    public void run() {
        this.parent.callback.owner.dismissLoadingDialog();
        this.parent.callback.owner.loadConversations();
    }
}
