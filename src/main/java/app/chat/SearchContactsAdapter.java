/*
 * Shows contact search results in a ListView with an avatar or initials badge, a name, a status
 * icon and an action label. The label depends on the friend map taken from SessionManager at
 * construction: already added, add, or invite. The action label and the whole row both tag the
 * SearchContacts under transmit_model and share one click listener, which tells them apart by the
 * clicked view. setContacts swaps the list and redraws.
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
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.SearchContacts;

import app.util.BitmapUtils;
import app.util.SessionManager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SearchContactsAdapter extends BaseAdapter {

    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100).cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    private List<SearchContacts> contacts;

    private View.OnClickListener clickListener;

    private Activity activity;

    private Map<String, FriendInfo> friendMap;


    public SearchContactsAdapter(Activity activity, int mode, List<SearchContacts> contacts, View.OnClickListener clickListener) {
        // The friend map is fetched once here and looked up by tencentIdentifier for every row in
        // getView.
        this.friendMap = SessionManager.getInstance().getFriends();
        this.clickListener = clickListener;
        this.activity = activity;
        this.contacts = contacts;
    }

    /**
     * A null list becomes an empty one so getCount and getView never see null.
     */
    public void setContacts(List<SearchContacts> contacts) {
        if (contacts == null) {
            this.contacts = new ArrayList<>();
        } else {
            this.contacts = contacts;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int index) {
        // Direct list access; the row position is passed straight through.
        return contacts.get(index);
    }

    @Override
    public long getItemId(int id) {
        // The row position serves as the item id.
        return id;
    }

    @Override
    public View getView(final int index, View v, ViewGroup viewGroup) {
        // The model is read first, so the lookup happens before any view is inflated.
        SearchContacts contacts = this.contacts.get(index);
        SearchContactsHolder holder;
        // First use of a row: inflate once, cache child views in a holder and store it in the tag;
        // recycled rows reuse the tag.
        if (v == null) {
            holder = new SearchContactsHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.item_search_contacts, null);
            holder.nameText = (TextView) v.findViewById(R.id.tv_name);
            holder.avatar = (ImageView) v.findViewById(R.id.iv_header);
            holder.operationText = (TextView) v.findViewById(R.id.tv_operation);
            holder.portraitText = (TextView) v.findViewById(R.id.tv_portrait_name);
            // The oval background is set once at inflate time; the badge color is set per row.
            BitmapUtils.setBackgroundCompat(holder.portraitText, new ShapeDrawable(new OvalShape()));
            holder.versityIcon = (ImageView) v.findViewById(R.id.iv_versity);
            holder.contactLayout = (LinearLayout) v.findViewById(R.id.ll_contacts);
            v.setTag(holder);
        } else {
            holder = (SearchContactsHolder) v.getTag();
        }
        ImUserInfo.setTextAutherizad(holder.versityIcon, contacts.status);
        holder.nameText.setText(contacts.name);
        // The initials badge shows only for status 2 without a face URL; every other contact gets
        // the loaded image, with the default photo as fallback.
        if (2 == contacts.status && TextUtils.isEmpty(contacts.faceUrl)) {
            holder.avatar.setVisibility(View.GONE);
            holder.portraitText.setVisibility(View.VISIBLE);
            holder.portraitText.setText(StringUtils.getPortraitName(contacts.getName()));
            ContractAdapter.setAvatarColor(holder.portraitText,contacts.number);
        } else {
            holder.portraitText.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(contacts.getHeadPath(), holder.avatar, displayOptions);
        }
        // A friend map entry for the identifier shows already_added on a transparent, unclickable
        // label; otherwise status other than 0 offers add and status 0 offers invitation. Both
        // clickable states tag the contact and set the listener.
        if (friendMap.get(contacts.tencentIdentifier) != null) {
            holder.operationText.setTextColor(activity.getResources().getColor(R.color.five_color));
            holder.operationText.setText(activity.getResources().getString(R.string.already_added));
            holder.operationText.setBackgroundResource(R.color.transparence);
            holder.operationText.setClickable(false);
        } else {
            if (contacts.status != 0) {
                holder.operationText.setText(activity.getResources().getString(R.string.add));
                holder.operationText.setTextColor(activity.getResources().getColor(R.color.one_color));
                holder.operationText.setBackgroundResource(R.drawable.selector_8to4);
                holder.operationText.setTag(R.id.transmit_model, contacts);
                holder.operationText.setOnClickListener(clickListener);
            } else {
                holder.operationText.setText(activity.getResources().getString(R.string.invitation));
                holder.operationText.setTextColor(activity.getResources().getColor(R.color.one_color));
                holder.operationText.setBackgroundResource(R.drawable.selector_blue_btn);
                holder.operationText.setTag(R.id.transmit_model, contacts);
                holder.operationText.setOnClickListener(clickListener);
            }
        }
        // The whole row also carries the contact, so the shared listener gets the same model from
        // a row tap.
        holder.contactLayout.setTag(R.id.transmit_model, contacts);
        holder.contactLayout.setOnClickListener(clickListener);
        return v;
    }

    public static class SearchContactsHolder {
        public TextView nameText;
        public ImageView avatar;
        public TextView operationText;
        public TextView portraitText;
        public ImageView versityIcon;
        public LinearLayout contactLayout;
    }

}
