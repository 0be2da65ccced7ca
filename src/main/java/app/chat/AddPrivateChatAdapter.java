/*
 * Binds UsignFriend entries to rows for choosing one friend for a private chat; each row has a
 * letter header, an avatar or coloured initials, a name and a status icon. Every row layout
 * carries its friend under R.id.transmit_model and reports taps to the one listener given to the
 * constructor. getView places headers by asking getSectionForPosition for a row's letter code and
 * getPositionForSection for the first row with that code. setFriends replaces the list and
 * redraws.
 */
package app.chat;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UsignFriend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.BitmapUtils;
import app.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AddPrivateChatAdapter extends BaseAdapter implements SectionIndexer {

    private Activity activity;
    private List<UsignFriend> friends;
    private int mode;
    private View.OnClickListener clickListener;

    /**
     * Used for every avatar load: photo_one while loading, for an empty URI and on failure, a 100
     * ms delay, memory and disk caching, and corners rounded with radius 360.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one).showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one).delayBeforeLoading(100).cacheOnDisk(true).cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360)).build();

    /**
     * The list is stored as given, not copied, and must be non-null before the first getCount.
     */
    public AddPrivateChatAdapter(Activity activity, int mode, List<UsignFriend> friends, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.activity = activity;
        this.mode = mode;
        this.friends = (friends);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddPrivateChatViewHolder holder;
        // Views are found once per inflated row and cached in the holder tag; recycled rows reuse
        // them.
        if (convertView == null) {
            holder = new AddPrivateChatViewHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_add_private_chat, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_header);
            holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.portraitView = (TextView) convertView.findViewById(R.id.tv_portrait_name);
            BitmapUtils.setBackgroundCompat(holder.portraitView, new ShapeDrawable(new OvalShape()));
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_private_chat);
            holder.versityView = (ImageView) convertView.findViewById(R.id.iv_versity);
            convertView.setTag(holder);
        } else {
            holder = (AddPrivateChatViewHolder) convertView.getTag();
        }
        UsignFriend contact = this.friends.get(position);
        int section = getSectionForPosition(position);
        // Shows the header only on the first row with its letter. For example, rows "A", "a", "B"
        // get headers "A" at 0 and "B" at 2, and none at 1, because "a" upper-cases to the code
        // first met at 0.
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(contact.sortLetters);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        holder.nameView.setText(contact.nickName);
        ImUserInfo.setTextAutherizad(holder.versityView, contact.status);
        // Status 2 with an empty faceUrl shows initials from the nickname in an oval, passed to
        // setAvatarColor with contact.number. Otherwise the image at getHeadPath is loaded with
        // options.
        if (2 == contact.status && TextUtils.isEmpty(contact.faceUrl)) {
            holder.avatarView.setVisibility(View.GONE);
            holder.portraitView.setVisibility(View.VISIBLE);
            holder.portraitView.setText(StringUtils.getPortraitName(contact.nickName));

            ContractAdapter.setAvatarColor(holder.portraitView, contact.number);
        } else {
            holder.portraitView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(contact.getHeadPath(), holder.avatarView, options);
        }
        // The tag and listener are set on every bind, so a recycled row never reports the friend
        // it showed before.
        holder.itemLayout.setTag(R.id.transmit_model, contact);
        holder.itemLayout.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * A null list becomes empty, so getCount returns 0, and every visible row rebinds.
     */
    public void setFriends(List<UsignFriend> friends) {
        if (friends == null)
            this.friends = new ArrayList<UsignFriend>();
        else
            this.friends = friends;

        notifyDataSetChanged();
    }

    /**
     * Returns the code of the upper-cased first character of sortLetters, so "k" gives 75; a null
     * or empty sortLetters makes this throw.
     */
    @Override
    public int getSectionForPosition(int position) {
        return this.friends.get(position).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
    }

    /**
     * Returns the first index with that letter code, or -1; the scan is linear and runs once for
     * each row bound.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {

        for (int i = 0; i < getCount(); i++) {
            char firstChar = this.friends.get(i).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return this.friends.size();
    }

    @Override
    public Object getItem(int position) {
        return this.friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * No section labels are supplied.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    public static class AddPrivateChatViewHolder {
        public TextView letterView;
        public ImageView avatarView, versityView;
        public TextView nameView;
        public TextView portraitView;
        public LinearLayout itemLayout;
    }


}
