/*
 * Supplies list rows built from PopupWindowData items; each row shows the item's content text and,
 * when its image id is nonzero, a left icon.
 */
package ui.popuplist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.PopupWindowData;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {

    /**
     * Same string as Context.LAYOUT_INFLATER_SERVICE; the constructor uses it once to look up the
     * inflater.
     */
    private String inflaterServiceName = "layout_inflater";
    private List<PopupWindowData> items;
    private LayoutInflater inflater;
    private Context context;

    public PopupListAdapter(Context context, List<PopupWindowData> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so no text or icon from an
        // earlier item can carry over.
        convertView = inflater.inflate(R.layout.item_popwindow_list, null);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tvColorSet);
        tvContent.setText(items.get(position).content);
        // 左侧图标
        if (items.get(position).local_img_url != 0) {
            Drawable img = context.getResources().getDrawable(items.get(position).local_img_url);
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // minimum size first.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvContent.setCompoundDrawables(img, null, null, null);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

}
