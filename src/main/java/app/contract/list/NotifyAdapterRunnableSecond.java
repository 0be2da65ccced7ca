/*
 * Another Runnable that only tells the fragment's adapter to redraw from its current data.
 */
package app.contract.list;

class NotifyAdapterRunnableSecond implements Runnable {
    final RecentConversationFragment owner;

    NotifyAdapterRunnableSecond(RecentConversationFragment owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.adapter.notifyDataSetChanged();
    }
}
