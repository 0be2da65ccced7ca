/*
 * Adds nothing to RecyclerView.ViewHolder beyond giving the footer row its own holder type.
 */
package app.sort;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表底部“加载更多”行
 */
public class LoadMoreHolder extends RecyclerView.ViewHolder {

    public LoadMoreHolder(View itemView) {
        super(itemView);
    }
}
