// Stand-in for the drag-sort ListView (obfuscated member names kept as the callers use them:
// h_2.a(from, to) is the drop listener, m_2.a(which) the remove listener, a(position) removes an item).
// Dragging: press on a row and release on another row moves it there (drop listener); no floating drag view.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

public class DragSortListView extends ListView {
    private h_2 dropListener;
    private m_2 removeListener;
    private boolean dragEnabled = true;
    private int dragFrom = AdapterView.INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(h_2 listener) {
        dropListener = listener;
    }

    public void setRemoveListener(m_2 listener) {
        removeListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Removes the item at this adapter position through the remove listener. */
    public void a(int position) {
        if (removeListener != null) removeListener.a(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragEnabled && dropListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                dragFrom = itemAt(ev);
            } else if (action == MotionEvent.ACTION_UP && dragFrom != AdapterView.INVALID_POSITION) {
                int to = itemAt(ev);
                int from = dragFrom;
                dragFrom = AdapterView.INVALID_POSITION;
                if (to != AdapterView.INVALID_POSITION && to != from) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    dropListener.a(from, to);
                    return true;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /** The item position (headers excluded, footers refused) under the touch, or INVALID_POSITION. */
    private int itemAt(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY()) - getHeaderViewsCount();
        int items = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return position >= 0 && position < items ? position : AdapterView.INVALID_POSITION;
    }

    public interface h_2 {
        void a(int from, int to);
    }

    public interface m_2 {
        void a(int which);
    }
}
