/*
 * Adds nothing to RecyclerView.ViewHolder; it only gives this row its own holder type.
 */
package app.sort;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表无数据时的占位行
 */
public class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
