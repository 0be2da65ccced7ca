/*
 * Supplies emoji cells for a grid built from a list of names. Each name picks one of three looks:
 * the delete icon for EMOJI_DELETE_NAME, a blank cell for an empty name, or the image whose
 * resource id EmojiManager's faceResIds maps from the name.
 */
package app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelmetia.contract.R;

import app.util.EmojiManager;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Set once from the list size in the constructor; later changes to the list do not change
     * getCount.
     */
    private int count = 0;
    private List<String> emojiNames;

    public FaceAdapter(Context context, List<String> emojiNames) {
        inflater = LayoutInflater.from(context);
        this.emojiNames = emojiNames;
        count = this.emojiNames.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return emojiNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String ItemName = emojiNames.get(position);
        FaceViewHolder holder;
        if (convertView == null) {
            holder = new FaceViewHolder();
            convertView = inflater.inflate(R.layout.item_face, null);
            holder.faceView = (ImageView) convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(holder);
        } else {
            holder = (FaceViewHolder) convertView.getTag();
        }
        // The delete name is checked first, and an empty name clears any image left on a recycled
        // cell.
        if (ItemName.equals("EMOJI_DELETE_NAME")) {
            holder.faceView.setImageResource(R.mipmap.qb_tenpay_del);
        } else if (TextUtils.isEmpty(ItemName)) {
            holder.faceView.setImageDrawable(null);
        } else {
            // Only real emoji cells get their name as the view's tag.
            holder.faceView.setTag(ItemName);
            Integer faceId = EmojiManager.getInstance().faceResIds.get(ItemName);
            holder.faceView.setImageResource(faceId);
        }
        return convertView;
    }

    class FaceViewHolder {
        // layout/item_face
        public ImageView faceView;
    }

}
