/*
 * Runnable that calls notifyDataSetChanged on the fragment's adapter, letting a list refresh be
 * posted instead of run inline.
 */
package app.contract.list;

class NotifyAdapterRunnable implements Runnable {
    final RecentConversationFragment owner;

    NotifyAdapterRunnable(RecentConversationFragment owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.adapter.notifyDataSetChanged();
    }
}
