/*
 * Forwards SortedList change events to a RecyclerView adapter as the matching range notifications.
 * Subclasses still supply the comparison methods that SortedList.Callback requires.
 */
package app.recycler;

import android.support.v7.util.SortedList;

import android.support.v7.widget.RecyclerView;

public abstract class AdapterListUpdater<T2> extends SortedList.Callback<T2> {
    final RecyclerView.Adapter adapter;

    public AdapterListUpdater(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count) {
        adapter.notifyItemRangeChanged(position, count);
    }
}
