/*
 * Same as NotifyAdapterRunnable: a Runnable whose only step is notifying the fragment's adapter
 * that its data changed.
 */
package app.contract.list;

class NotifyAdapterRunnableAlt implements Runnable {
    final RecentConversationFragment owner;

    NotifyAdapterRunnableAlt(RecentConversationFragment owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.adapter.notifyDataSetChanged();
    }
}
