/*
 * Binds the phone's contacts to rows with a letter header, name, number, avatar or initials, and
 * either an action button or a checkbox. In the default mode, the button shows already_added for
 * contacts found in the user's friend map. For other contacts it shows add or invitation,
 * depending on status. Mode 3 swaps the button for a checkbox and checks each row against the
 * activity's selected list. All taps go to one listener, which gets the contact and holder from
 * tags; setContacts swaps the list and redraws.
 */
package app.chat;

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
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.MobileContacts;
import com.pelmetia.contract.ui.activity.MobileContactsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.SessionManager;
import app.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MobileContactsAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Read once in the constructor from SessionManager and keyed by tencentIdentifier; the adapter
     * never fetches it again.
     */
    private Map<String, FriendInfo> friendMap;
    /**
     * Typed as MobileContactsActivity because mode 3 reads its selected list.
     */
    private MobileContactsActivity activity;
    private int mode;
    private List<MobileContacts> contacts;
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
     * The contact list is stored as given, not copied, and must be non-null before the first
     * getCount.
     */
    public MobileContactsAdapter(MobileContactsActivity activity, int mode, List<MobileContacts> contacts, View.OnClickListener clickListener) {
        this.friendMap = SessionManager.getInstance().getFriends();
        this.clickListener = clickListener;
        this.activity = activity;
        this.mode = mode;
        this.contacts = contacts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MobileContacts info = this.contacts.get(position);
        MobileContactsViewHolder holder;
        // Views are looked up once per inflated row and cached in the holder tag.
        if (convertView == null) {
            holder = new MobileContactsViewHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_mobile_contact, null);
            holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
            holder.operationView = (TextView) convertView.findViewById(R.id.tv_operation);
            holder.versityView = (ImageView) convertView.findViewById(R.id.iv_versity);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_header);
            holder.portraitView = (TextView) convertView.findViewById(R.id.tv_portrait_name);
            BitmapUtils.setBackgroundCompat(holder.portraitView, new ShapeDrawable(new OvalShape()));
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_contacts);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ck_choose);
            convertView.setTag(holder);
        } else {
            holder = (MobileContactsViewHolder) convertView.getTag();
        }
        // The header shows only on the first row with this letter. For example, rows "d", "D" both
        // map to 68, getPositionForSection(68) returns 0, so only row 0 shows a header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(info.sortLetters);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }

        holder.nameView.setText(info.name);
        holder.numberView.setText(info.number);
        ImUserInfo.setTextAutherizad(holder.versityView, info.status);
        // Initials need three things: status 2, an empty getHeadPath and a non-empty realName.
        // They are taken from realName, not from the displayed name, and info.number goes to
        // setAvatarColor. Any other contact gets the image at getHeadPath.
        if (info.status == 2 && TextUtils.isEmpty(info.getHeadPath()) && !TextUtils.isEmpty(info.realName)) {
            holder.avatarView.setVisibility(View.GONE);
            holder.portraitView.setVisibility(View.VISIBLE);
            holder.portraitView.setText(StringUtils.getPortraitName(info.realName));
            ContractAdapter.setAvatarColor(holder.portraitView, info.number);
        } else {
            holder.portraitView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getHeadPath(), holder.avatarView, options);
        }

        // The friend check uses tencentIdentifier. A match shows already_added on a transparent
        // background in five_color and turns clickability off.
        if (friendMap.get(info.tencentIdentifier) != null) {
            holder.operationView.setText(activity.getResources().getString(R.string.already_added));
            holder.operationView.setBackgroundResource(R.color.transparence);
            holder.operationView.setTextColor(activity.getResources().getColor(R.color.five_color));
            holder.operationView.setClickable(false);
        } else {
            // Non-friends with status 0 get the invitation button and any other status gets the
            // add button. Both carry the contact under R.id.transmit_model so the listener can
            // find it.
            if (info.status != 0) {
                holder.operationView.setText(activity.getResources().getString(R.string.add));
                holder.operationView.setTextColor(activity.getResources().getColor(R.color.one_color));
                holder.operationView.setBackgroundResource(R.drawable.selector_8to4);
                holder.operationView.setTag(R.id.transmit_model, info);
                holder.operationView.setOnClickListener(clickListener);
            } else {
                holder.operationView.setText(activity.getResources().getString(R.string.invitation));
                holder.operationView.setTextColor(activity.getResources().getColor(R.color.one_color));
                holder.operationView.setBackgroundResource(R.drawable.selector_blue_btn);
                holder.operationView.setTag(R.id.transmit_model, info);
                holder.operationView.setOnClickListener(clickListener);
            }
        }
        // The row keeps the holder under R.id.view_holder and the contact under
        // R.id.transmit_model, and its listener is set again on every bind; mode 3 may remove it
        // below.
        holder.itemLayout.setTag(R.id.view_holder, holder);
        holder.itemLayout.setTag(R.id.transmit_model, info);
        holder.itemLayout.setOnClickListener(clickListener);

        // In mode 3 contacts are picked by checkbox; numbers already in the activity's list are disabled
        if (mode == 3) {
            // Fetched on every bind, so a change to the activity's list shows after the next
            // redraw.
            List<ContactsInfo> list = activity.getSelectedInfoList();
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.operationView.setVisibility(View.GONE);
            holder.checkBox.setChecked(info.isChecked);
            holder.checkBox.setTag(R.id.view_holder, holder);
            holder.checkBox.setTag(R.id.transmit_model, info);
            holder.checkBox.setOnClickListener(clickListener);

            // Defaults are restored before the loop because a recycled row may have been disabled
            // for another contact.
            holder.checkBox.setEnabled(true);
            holder.checkBox.setBackgroundResource(R.drawable.selector_checkbox_choose);
            holder.itemLayout.setEnabled(true);
            holder.itemLayout.setBackgroundResource(R.drawable.state_pressed_solid1_5);

            // Numbers are compared with TextUtils.equals, so two null numbers also match. The
            // first match disables the checkbox and row and drops the row listener. For example,
            // with three selected entries where the second matches, the loop stops at i = 1.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ContactsInfo info1 = list.get(i);
                    if (TextUtils.equals(info1.phone, info.number)) {
                        holder.checkBox.setBackgroundResource(R.mipmap.ic_chosen);
                        holder.checkBox.setEnabled(false);
                        holder.itemLayout.setEnabled(false);
                        holder.itemLayout.setOnClickListener(null);
                        holder.itemLayout.setBackgroundResource(R.color.eleven_color);
                        break;
                    }
                }
            }
        } else {
            // Outside mode 3 only the action button is shown.
            holder.operationView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A null list becomes empty, so getCount returns 0; every visible row then rebinds.
     */
    public void setContacts(List<MobileContacts> contacts) {
        if (contacts == null)
            this.contacts = new ArrayList<MobileContacts>();
        else
            this.contacts = contacts;

        notifyDataSetChanged();
    }

    /**
     * Returns the code of the upper-cased first character of sortLetters, so "m" gives 77;
     * sortLetters must be non-null and non-empty.
     */
    @Override
    public int getSectionForPosition(int position) {
        return this.contacts.get(position).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
    }

    /**
     * Returns the first index with that letter code, or -1; the scan is linear and runs once for
     * each row bound.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {

        for (int i = 0; i < getCount(); i++) {
            char firstChar = contacts.get(i).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    /**
     * The position serves as the row id.
     */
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

    /**
     * Holds one row's views so that recycled rows skip findViewById.
     */
    public static class MobileContactsViewHolder {
        public TextView letterView, nameView, portraitView, numberView, operationView;
        public ImageView avatarView, versityView;
        public CheckBox checkBox;
        public LinearLayout itemLayout;
    }
}
