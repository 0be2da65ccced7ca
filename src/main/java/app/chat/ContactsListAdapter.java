/*
 * Renders a caller-owned list of ContactsInfo as ListView rows. Each row shows an avatar or a
 * colored initials badge, the name, the phone, a role icon and a drag handle. The constructor
 * keeps the caller's list itself, so insertContact, removeContact and removeContactAt edit that
 * same list and then ask the view to redraw. setShowHandle switches the handle on every row at
 * once. getView recycles row views through a ContactHolder kept in each view's tag.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.ImUserInfo;

import app.account.AccountSession;
import app.util.BitmapUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContactsListAdapter extends BaseAdapter {

    private Context context;

    /**
     * The caller's list as given, not a copy, so changes made through this adapter show up in it
     * and vice versa.
     */
    private ArrayList<ContactsInfo> contacts;

    /**
     * Whether rows show their drag handle; read in getView and changed only through setShowHandle.
     */
    private boolean showHandle = false;

    public ContactsListAdapter(Context context, ArrayList<ContactsInfo> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * Redraws only when the flag really changes, so repeated calls with the same value do nothing.
     */
    public void setShowHandle(boolean showHandle) {
        if (this.showHandle != showHandle) {
            this.showHandle = showHandle;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing for a null list or a position
     * outside 0..size-1, e.g. position 3 on a three-item list gives null.
     */
    public ContactsInfo getContact(int position) {
        return contacts != null && contacts.size() > position && position >= 0 ? contacts.get(position) : null;
    }

    /**
     * Inserts at position and shifts later items down; the redraw is requested even when there is
     * no list.
     */
    public void insertContact(ContactsInfo item, int position) {
        if (contacts != null) {
            contacts.add(position, item);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item; if none matches the list is unchanged but the view
     * still redraws.
     */
    public void removeContact(ContactsInfo item) {
        if (contacts != null) {
            contacts.remove(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes by index and redraws only when a list exists.
     */
    public void removeContactAt(int position) {
        if (contacts != null) {
            contacts.remove(position);
            notifyDataSetChanged();
        }

    }

    /**
     * Goes through getContact, so an out-of-range position yields null rather than an exception.
     */
    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        ContactHolder holder;
        // First use of a row: inflate it once, cache its child views in a holder and store the
        // holder in the tag; recycled rows go straight to the tag.
        if (convertView == null) {
            holder = new ContactHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_contacts_right_handle, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.portraitText = (TextView) convertView.findViewById(R.id.tv_portrait_name);
            // The badge gets its oval background once at inflate time; its color is set per row
            // below.
            BitmapUtils.setBackgroundCompat(holder.portraitText, new ShapeDrawable(new OvalShape()));
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.roleIcon = (ImageView) convertView.findViewById(R.id.iv_role_type);
            holder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }
        ContactsInfo item = getContact(index);
        if(item!=null){
            // With no head image, status 2 shows the initials badge and any other status shows the
            // default photo; with a head image the loader fetches it. Every branch sets both
            // views' visibility because a recycled row may still be showing the other case.
            if (TextUtils.isEmpty(item.head)) {
                if(2 == item.status){
                    // INVISIBLE rather than GONE keeps the avatar's space, so the badge sits where
                    // the image would be.
                    holder.avatar.setVisibility(View.INVISIBLE);
                    holder.portraitText.setVisibility(View.VISIBLE);
                    holder.portraitText.setText(StringUtils.getPortraitName(item.name));
                    // Badge color is chosen by ContractAdapter from the contact's phone number.
                    ContractAdapter.setAvatarColor(holder.portraitText,item.phone);
                }else{
                    holder.avatar.setImageResource(R.mipmap.photo_one);
                    holder.avatar.setVisibility(View.VISIBLE);
                    holder.portraitText.setVisibility(View.GONE);
                }
            } else {
                holder.portraitText.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.getHeadPath(), holder.avatar, AccountSession.photoOptions);
            }
            holder.nameText.setText(item.name);
            ImUserInfo.setTextAutherizad(holder.nameText, item.status);
            // Only the exact value SIGN gets the sign icon; any other value, including null, gets
            // the cc icon.
            if ("SIGN".equals(item.operationType)) {// 签署人
                holder.roleIcon.setImageResource(R.mipmap.ic_add_sign);
            } else {
                holder.roleIcon.setImageResource(R.mipmap.ic_add_cc);
            }
            holder.phoneText.setText(item.phone);
            // INVISIBLE keeps the handle's space, so row content does not shift when handle mode
            // is toggled.
            holder.dragHandle.setVisibility(showHandle ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Cached child views of one row, so getView does not repeat findViewById on recycled rows.
     */
    public static class ContactHolder {
        ImageView avatar;
        TextView portraitText;
        TextView nameText;
        TextView phoneText;
        ImageView roleIcon;
        ImageView dragHandle;
    }
}
