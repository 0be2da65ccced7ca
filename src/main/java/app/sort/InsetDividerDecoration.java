/*
 * Draws a divider drawable in space it reserves before each item of a RecyclerView laid out by a
 * LinearLayoutManager. getItemOffsets pushes each item down (vertical) or right (horizontal) by
 * the drawable's intrinsic size, and onDrawOver paints the drawable into that gap. Vertical
 * dividers are inset by offset plus the left padding on both sides. The item at adapter position 0
 * gets neither space nor a divider unless drawFirst is set, and drawLast adds one after the last
 * attached child. A LoadMoreHolder gets no space and ends drawing.
 */
package app.sort;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class InsetDividerDecoration extends RecyclerView.ItemDecoration {

    private boolean drawFirst;

    private boolean drawLast;

    private int offset;

    private Drawable divider;

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} for a
     * {@link LinearLayoutManager}.
     *
     * @param divider A {@link Drawable} to be used as a divider.
     */
    public InsetDividerDecoration(Drawable divider) {
        this(divider, false, false);
    }

    public InsetDividerDecoration(Drawable divider, int offset) {
        this(divider, offset, false, false);
    }

    public InsetDividerDecoration(Drawable divider, boolean drawFirst, boolean drawLast) {
        this(divider, 0, drawFirst, drawLast);
    }

    public InsetDividerDecoration(Drawable divider, int offset, boolean drawFirst, boolean drawLast) {
        this.divider = divider;
        this.offset = offset;
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (null == divider) {
            return;
        }

        // A view with no adapter position gets no space.
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (childAdapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // This checks the adapter position, so only the real first item is skipped, wherever it is
        // on screen.
        if (!drawFirst && childAdapterPosition == 0) {
            return;
        }

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

        if (holder instanceof LoadMoreHolder) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = linearLayoutManager.getOrientation();

        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the top or left edge gets space: a 2-pixel-high drawable moves each item after
            // the first down 2 pixels. The other edges keep what super set.
            outRect.top = divider.getIntrinsicHeight();
        } else {
            // horizontal
            outRect.left = divider.getIntrinsicWidth();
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

            if (orientation == LinearLayoutManager.VERTICAL) {
                int intrinsicHeight = divider.getIntrinsicHeight();
                left = offset + parent.getPaddingLeft();
                // Right is the width minus left, so the inset is the same on both sides: width
                // 1080, offset 32 and no padding give 32 to 1048. Right padding is not used.
                right = parent.getWidth() - left;

                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    // Same adapter-position rule as in getItemOffsets, so a divider is drawn only
                    // where space was reserved.
                    if (!drawFirst && parent.getChildAdapterPosition(child) == 0) {
                        continue;
                    }
                    RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

                    if (holder instanceof LoadMoreHolder) {
                        // Stops all drawing, including the drawLast divider.
                        return;
                    }

                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // getDecoratedTop includes the reserved top inset, so with no top margin the
                    // strip fills exactly that gap.
                    top = linearLayoutManager.getDecoratedTop(child) - layoutParams.topMargin;
                    bottom = top + intrinsicHeight;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

                if (drawLast && childCount > 0) {
                    View child = parent.getChildAt(childCount - 1);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // This divider sits below the last child's bottom margin, where getItemOffsets
                    // reserves nothing.
                    top = linearLayoutManager.getDecoratedBottom(child) + layoutParams.bottomMargin;
                    bottom = top + intrinsicHeight;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

            } else {
                // horizontal
                int intrinsicWidth = divider.getIntrinsicWidth();

                top = parent.getPaddingTop();
                // Horizontal dividers span the padded height; offset is not used in this
                // orientation.
                bottom = parent.getHeight() - parent.getPaddingBottom();

                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    if (!drawFirst && parent.getChildAdapterPosition(child) == 0) {
                        continue;
                    }
                    RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

                    if (holder instanceof LoadMoreHolder) {
                        return;
                    }

                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Mirrors the vertical case: the strip fills the reserved left inset.
                    left = linearLayoutManager.getDecoratedLeft(child) - layoutParams.leftMargin;
                    right = left + intrinsicWidth;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

                if (drawLast && childCount > 0) {
                    View child = parent.getChildAt(childCount - 1);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Uses the child's raw right edge plus its margin, not its decorated edge.
                    left = child.getRight() + layoutParams.rightMargin;
                    right = left + intrinsicWidth;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

            }

        } else {
            super.onDrawOver(c, parent, state);
        }
    }

}
