/*
 * Binds a list of UsignFriend entries to selectable rows for picking friends into a group chat.
 * Each row has a letter header, an avatar or coloured initials, a name and a checkbox. getView
 * asks the SectionIndexer methods whether a row starts a new letter, and sends every tap to the
 * single listener supplied by the caller. That listener finds the row through the tags set on the
 * checkbox and the row layout. The constructor reads the group's member map from SessionManager
 * once, for use in mode 2, and setFriends swaps the backing list and triggers a redraw.
 */
package app.chat;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UsignFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.BitmapUtils;
import app.util.SessionManager;
import app.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AddGroupChatAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<UsignFriend> friends;
    private int mode;
    private View.OnClickListener clickListener;
    /**
     * Stays null when groupId is empty or SessionManager holds no group under that id; then no row
     * is treated as an existing member.
     */
    private Map<String, GroupMember> groupMembers = null;

    /**
     * Used for every avatar load: photo_one while loading, for an empty URI and on failure, a 100
     * ms delay, memory and disk caching, and corners rounded with radius 360.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one).showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one).delayBeforeLoading(100).cacheOnDisk(true).cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360)).build();

    /**
     * The list is stored as given, not copied, so changes to it show after notifyDataSetChanged. A
     * group whose member map is null gets an empty map, so groupMembers is non-null whenever the
     * group exists.
     */
    public AddGroupChatAdapter(Context context, List<UsignFriend> friends, View.OnClickListener clickListener, int mode, String groupId) {
        this.context = context;
        this.friends = friends;
        this.mode = mode;
        this.clickListener = clickListener;
        Map<String, GroupInfo> maps = SessionManager.getInstance().getGroups();
        if (!TextUtils.isEmpty(groupId)) {
            GroupInfo groupInfo = maps.get(groupId);
            if (null != groupInfo) {
                groupMembers = groupInfo.getMapGroupMember() == null ? new HashMap<String, GroupMember>() : groupInfo.getMapGroupMember();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsignFriend contact = this.friends.get(position);
        AddGroupChatViewHolder holder;
        // Rows are recycled: views are looked up once and kept in a holder stored as the row's
        // tag, so each branch below must reset any state a previous row may have set.
        if (convertView == null) {
            holder = new AddGroupChatViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_add_group_chat, null);
            holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.portraitView = (TextView) convertView.findViewById(R.id.tv_portrait_name);
            BitmapUtils.setBackgroundCompat(holder.portraitView, new ShapeDrawable(new OvalShape()));
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ck_choose);
            holder.versityView = (ImageView) convertView.findViewById(R.id.iv_versity);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_usign_friend);
            convertView.setTag(holder);
        } else {
            holder = (AddGroupChatViewHolder) convertView.getTag();
        }
        // The header shows only on the first row with this leading letter. For example, with
        // sortLetters "a", "B", "b", rows 1 and 2 both map to 66 and getPositionForSection(66)
        // returns 1, so only row 1 shows "B". The lookup scans from the top on every bind.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(contact.sortLetters);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }

        // The checked state comes only from the model, so the listener has to update isChecked for
        // a tick to survive recycling.
        holder.checkBox.setChecked(contact.isChecked);
        holder.nameView.setText(contact.nickName);
        ImUserInfo.setTextAutherizad(holder.versityView,contact.status);
        // A friend with status 2 and no faceUrl gets an oval with initials from the nickname,
        // passed to setAvatarColor with contact.number. Every other friend gets the image at
        // getHeadPath loaded with options.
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

        // In mode 2, friends who are already group members are shown as chosen and cannot be picked

        if (mode == 2) {
            // Membership is looked up by tencentIdentifier. A member row is disabled, loses its
            // row listener and gets the eleven_color background.
            if (groupMembers != null && groupMembers.get(contact.tencentIdentifier) != null) {
                holder.checkBox.setBackgroundResource(R.mipmap.ic_chosen);
                holder.checkBox.setEnabled(false);
                holder.itemLayout.setClickable(false);
                holder.itemLayout.setEnabled(false);
                holder.itemLayout.setOnClickListener(null);
                holder.itemLayout.setBackgroundResource(R.color.eleven_color);
            } else {
                // Member rows had clickability turned off. setOnClickListener below makes the
                // layout clickable again, so only enabled and the background need an explicit
                // reset.
                holder.checkBox.setEnabled(true);
                holder.checkBox.setBackgroundResource(R.drawable.selector_checkbox_choose);
                // Both the checkbox and the row carry the holder as the default tag and the
                // position under R.id.id, which is how the shared listener learns which friend was
                // tapped.
                holder.checkBox.setTag(holder);
                holder.checkBox.setTag(R.id.id, position);
                holder.checkBox.setOnClickListener(clickListener);
                holder.itemLayout.setTag(holder);
                holder.itemLayout.setTag(R.id.id, position);
                holder.itemLayout.setEnabled(true);
                holder.itemLayout.setOnClickListener(clickListener);
                holder.itemLayout.setBackgroundResource(R.drawable.state_pressed_solid1_5);
            }
        } else {
            // Outside mode 2 every row is selectable, with the same tags and listener as a
            // non-member row in mode 2.
            holder.checkBox.setEnabled(true);
            holder.checkBox.setBackgroundResource(R.drawable.selector_checkbox_choose);
            holder.checkBox.setTag(holder);
            holder.checkBox.setTag(R.id.id, position);
            holder.checkBox.setOnClickListener(clickListener);
            holder.itemLayout.setTag(holder);
            holder.itemLayout.setTag(R.id.id, position);
            holder.itemLayout.setEnabled(true);
            holder.itemLayout.setOnClickListener(clickListener);
            holder.itemLayout.setBackgroundResource(R.drawable.state_pressed_solid1_5);
        }
        return convertView;
    }

    /**
     * A null list becomes an empty one, so getCount returns 0; notifyDataSetChanged makes the list
     * view rebind every visible row.
     */
    public void setFriends(List<UsignFriend> friends) {
        if (friends == null)
            this.friends = new ArrayList<UsignFriend>();
        else
            this.friends = friends;

        notifyDataSetChanged();
    }

    /**
     * Returns the character code of the first letter of sortLetters after upper-casing with the
     * Chinese locale, so "c" gives 67. sortLetters must be non-null and non-empty, or this throws.
     */
    @Override
    public int getSectionForPosition(int position) {
        return this.friends.get(position).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
    }

    /**
     * Returns the first index whose leading letter code equals sectionIndex, or -1 when none
     * matches. getView only asks with a code taken from an existing row, so it always gets a real
     * index.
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
     * No section labels are supplied; only the two position and section mappings are used.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Holds one row's views so that recycled rows skip findViewById.
     */
    public static class AddGroupChatViewHolder {
        public TextView letterView;
        public ImageView avatarView, versityView;
        public TextView nameView;
        public TextView portraitView;
        public CheckBox checkBox;
        public LinearLayout itemLayout;
    }
}
