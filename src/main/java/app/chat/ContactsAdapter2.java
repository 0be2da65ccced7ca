/*
 * Backs a contacts list view with a list of ContactsInfo that the adapter holds by reference, so
 * its remove methods also change the caller's list. getView builds rows through a view holder kept
 * in each row's tag. getItem and getView both look contacts up through getContact. Each row shows
 * either a picture avatar or an initials bubble, chosen from whether the contact has a head path
 * and from its status.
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

public class ContactsAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<ContactsInfo> contacts;

    public ContactsAdapter2(Context context, ArrayList<ContactsInfo> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    /**
     * Returns null instead of throwing when the list is null or position is at or past the end;
     * with 3 contacts, position 3 gives null.
     */
    public ContactsInfo getContact(int position) {
        return contacts != null && contacts.size() > position ? contacts.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    /**
     * Removes by equality and notifies whether or not the list exists or held the contact, so the
     * view is redrawn after every call.
     */
    public void removeContact(ContactsInfo contact) {
        if (contacts != null) {
            contacts.remove(contact);
        }
        notifyDataSetChanged();
    }
    /**
     * Unlike removeContact, this notifies only when the list exists.
     */
    public void removeContactAt(int position) {
        if (contacts != null) {
            contacts.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            viewHolder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_contacts_right, null);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.portraitNameView = (TextView) convertView.findViewById(R.id.tv_portrait_name);
            // The oval background is set only when a row is inflated, because a recycled row keeps
            // it.
            BitmapUtils.setBackgroundCompat(viewHolder.portraitNameView,new ShapeDrawable(new OvalShape()));
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ContactViewHolder) convertView.getTag();
        }
        final ContactsInfo contactsInfo = getContact(position);
        // Every branch sets the visibility of both avatar views because a recycled row still shows
        // the previous contact's state.
        if(contactsInfo != null){
            if(TextUtils.isEmpty(contactsInfo.head)){
                // With no head path, status 2 gets an initials bubble whose colour is derived from
                // the phone number, and any other status gets the default photo.
                if(2 == contactsInfo.status) {
                    viewHolder.avatarView.setVisibility(View.INVISIBLE);
                    viewHolder.portraitNameView.setVisibility(View.VISIBLE);
                    viewHolder.portraitNameView.setText(StringUtils.getPortraitName(contactsInfo.name));
                    ContractAdapter.setAvatarColor(viewHolder.portraitNameView,contactsInfo.phone);
                }else {
                    viewHolder.avatarView.setImageResource(R.mipmap.photo_one);
                    viewHolder.avatarView.setVisibility(View.VISIBLE);
                    viewHolder.portraitNameView.setVisibility(View.GONE);
                }
            }else {
                viewHolder.portraitNameView.setVisibility(View.GONE);
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(contactsInfo.getHeadPath(), viewHolder.avatarView, AccountSession.photoOptions);
            }
            viewHolder.nameView.setText(contactsInfo.name);
            ImUserInfo.setTextAutherizad(viewHolder.nameView,contactsInfo.status);
            viewHolder.phoneView.setText(contactsInfo.phone);

        }

        return convertView;
    }

    public static class ContactViewHolder{
        ImageView avatarView;
        TextView nameView;
        TextView phoneView;
        TextView portraitNameView;
    }
}
