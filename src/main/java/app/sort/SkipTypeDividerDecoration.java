/*
 * Draws overlay dividers for a RecyclerView laid out by a LinearLayoutManager without reserving
 * space, but inside the loop it draws only for children whose view type was registered through
 * skipViewType; all other types are passed over. Registrations live in a SparseIntArray used as a
 * set and take effect on the next draw. Vertical strips sit just above a child and horizontal ones
 * at its left edge. drawFirst and drawLast add the first and closing dividers, and a
 * LoadMoreHolder ends drawing.
 */
package app.sort;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

public class SkipTypeDividerDecoration extends RecyclerView.ItemDecoration {

    private boolean drawFirst;

    private boolean drawLast;

    private int offset;

    /**
     * Registered view types, each stored as both key and value; the value only marks that the type
     * is present.
     */
    private SparseIntArray skipViewTypes = new SparseIntArray();

    private Drawable divider;

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} for a
     * {@link LinearLayoutManager}.
     *
     * @param dividerDrawable A {@link Drawable} to be used as a divider.
     */
    public SkipTypeDividerDecoration(Drawable dividerDrawable) {
        this(dividerDrawable, false, false);
    }

    public SkipTypeDividerDecoration(Drawable dividerDrawable, int offset) {
        this(dividerDrawable, offset, false, false);
    }

    public SkipTypeDividerDecoration(Drawable dividerDrawable, boolean drawFirst, boolean drawLast) {
        this(dividerDrawable, 0, drawFirst, drawLast);
    }

    public SkipTypeDividerDecoration(Drawable dividerDrawable, int offset, boolean drawFirst, boolean drawLast) {
        this.divider = dividerDrawable;
        this.offset = offset;
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
    }

    /**
     * Adds a view type whose items get a divider; registering a type twice changes nothing. Type
     * -1 reads back as the absent marker, so items of that type are never drawn.
     */
    public void skipViewType(int viewType) {
        skipViewTypes.put(viewType, viewType);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // No space is reserved, so the dividers overlap the items.
        if (null == divider) {
            return;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (null != divider) {
            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int orientation = linearLayoutManager.getOrientation();

            int childCount = parent.getChildCount();

            int step;

            if (orientation == LinearLayoutManager.VERTICAL) {
                step = divider.getIntrinsicHeight();
                left = offset + parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
            } else {
                // horizontal
                step = divider.getIntrinsicWidth();
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
            }

            // The index counts attached children, so without drawFirst the top visible child is
            // passed over whatever its type.
            int anchorIndex = 1;
            if (drawFirst) {
                anchorIndex = 0;
            }

            for (int i = anchorIndex; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

                if (holder instanceof LoadMoreHolder) {
                    return;
                }

                int viewType = holder.getItemViewType();
                // only registered view types get a divider
                if (-1 == skipViewTypes.get(viewType, -1)) {
                    continue;
                }

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (orientation == LinearLayoutManager.VERTICAL) {
                    // Example: a decorated top of 300, top margin 8 and step 2 give bounds 290 to
                    // 292, just above the margin.
                    top = linearLayoutManager.getDecoratedTop(child) - layoutParams.topMargin - step;
                    bottom = top + step;
                } else {
                    // horizontal
                    left = linearLayoutManager.getDecoratedLeft(child) - layoutParams.leftMargin;
                    right = left + step;
                }

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            // The closing divider is not filtered by view type.
            if (drawLast && childCount > 0) {
                View child = parent.getChildAt(childCount - 1);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (orientation == LinearLayoutManager.VERTICAL) {
                    top = linearLayoutManager.getDecoratedBottom(child) + layoutParams.bottomMargin;
                    bottom = top + step;
                } else {
                    // horizontal
                    left = child.getRight() + layoutParams.rightMargin;
                    // Uses the raw right edge plus the margin, unlike the decorated left used in
                    // the loop.
                    right = left + step;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

        } else {
            super.onDrawOver(c, parent, state);
        }
    }

}
