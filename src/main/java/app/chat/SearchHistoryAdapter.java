/*
 * Shows search history strings in a ListView, one text per row. Each row's layout forwards clicks
 * and context-menu creation to the caller's listeners, which read the row position from two tags
 * on that layout. The holder, a RecyclerView.ViewHolder subclass, is used only to cache the row's
 * views in the view tag.
 */
package app.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
    /**
     * Starts empty but is replaced by the constructor's argument, which may be null.
     */
    private ArrayList<String> items = new ArrayList<>();
    private View.OnClickListener clickListener;
    private View.OnCreateContextMenuListener contextMenuListener;
    private LayoutInflater inflater;
    private Context context;

    public SearchHistoryAdapter(Context context, ArrayList<String> items, View.OnClickListener clickListener, View.OnCreateContextMenuListener contextMenuListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.contextMenuListener = contextMenuListener;
    }

    /**
     * The list is kept as given; null is allowed and getCount turns it into an empty list.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is replaced by an empty one here, so the view sees zero rows and later calls
        // find a list.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The string is read before the view is prepared; getView is only called for positions
        // below getCount.
        String item = items.get(i);
        SearchHistoryHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_list, null);
            holder = new SearchHistoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) convertView.getTag();
        }
        // The position is tagged twice: under ll_item_search for the click listener and under id
        // for the context-menu listener.
        holder.itemLayout.setId(R.id.ll_item_search);
        holder.itemLayout.setTag(R.id.ll_item_search, i);
        holder.itemLayout.setOnClickListener(clickListener);
        holder.itemLayout.setTag(R.id.id, i);
        holder.itemLayout.setOnCreateContextMenuListener(contextMenuListener);
        holder.cookiesText.setText(item);
        return convertView;
    }

    /**
     * Bounds-checked: null for a null list or an index outside 0..size-1; getItem relies on this.
     */
    public String getItemAt(int index) {
        return index >= 0 && items != null && items.size() > index ? items.get(index) : null;
    }

    /**
     * Holds the text view and the clickable layout of one row.
     */
    class SearchHistoryHolder extends RecyclerView.ViewHolder {
        TextView cookiesText;
        LinearLayout itemLayout;

        public SearchHistoryHolder(View itemView) {
            super(itemView);
            cookiesText = (TextView) itemView.findViewById(R.id.tv_cookies);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_search);
        }
    }
}
