/*
 * Adapter for a friend list grouped by first letter in a ListView. It implements SectionIndexer so
 * a letter header shows above the first friend of each group. Each row shows a nickname, an
 * authorization badge, and either a loaded avatar or a colored initials circle. It stores its
 * holder and friend as tags for the shared click listener. When sourceType is 3, rows also show a
 * checkbox, and friends whose number matches a contact phone from the activity are shown chosen
 * and disabled. Every sortLetters must be non-empty.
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
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UsignFriend;
import com.pelmetia.contract.ui.activity.UsignFriendActivity;

import app.util.BitmapUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class UsignFriendAdapter extends BaseAdapter implements SectionIndexer {

    private List<UsignFriend> friends;
    private UsignFriendActivity activity;
    private View.OnClickListener clickListener;
    /**
     * Avatars use one placeholder for loading, empty URL and failure, are cached in memory and on
     * disk, and are drawn with 360-pixel rounded corners.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();
    private int sourceType;


    public UsignFriendAdapter(UsignFriendActivity activity,List<UsignFriend> friends,int sourceType,View.OnClickListener onClickListener){
        this.clickListener = onClickListener;
        this.activity = activity;
        this.sourceType = sourceType;
        this.friends = friends;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsignFriend friend = friends.get(position);

        UsignFriendHolder holder;

        // Holder reuse: a new row is inflated and its views looked up once, then later binds reuse
        // the holder stored in the view's tag.
        if (convertView == null) {
            holder = new UsignFriendHolder();

            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_usign_friend, null);

            holder.headerImage = (ImageView)convertView.findViewById(R.id.iv_header);

            holder.letterText = (TextView)convertView.findViewById(R.id.tv_letter);

            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.portraitNameText = (TextView)convertView.findViewById(R.id.tv_portrait_name);

            // Each initials view gets its own oval background once, when the row is created.
            BitmapUtils.setBackgroundCompat(holder.portraitNameText, new ShapeDrawable(new OvalShape()));

            holder.versityImage = (ImageView)convertView.findViewById(R.id.iv_versity);
            holder.chooseCheckBox = (CheckBox)convertView.findViewById(R.id.ck_choose);
            holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_usign_friend);

            convertView.setTag(holder);
        } else {
            holder = (UsignFriendHolder)convertView.getTag();
        }

        int section = getSectionForPosition(position);

        // Show the letter header only on the first friend of each section
        if (position == getPositionForSection(section)) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(friend.sortLetters);
        } else {
            holder.letterText.setVisibility(View.GONE);
        }
        holder.nameText.setText(friend.nickName);

        ImUserInfo.setTextAutherizad(holder.versityImage,friend.status);

        // Only status 2 friends without a face URL get initials. Every other friend gets an image
        // load, even with an empty URL, which shows the placeholder.
        if((friend.status == 2) && TextUtils.isEmpty(friend.faceUrl)){
            holder.headerImage.setVisibility(View.GONE);
            holder.portraitNameText.setVisibility(View.VISIBLE);
            holder.portraitNameText.setText(StringUtils.getPortraitName(friend.nickName));
            ContractAdapter.setAvatarColor(holder.portraitNameText,friend.number);

        } else {
            holder.portraitNameText.setVisibility(View.GONE);
            holder.headerImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(friend.getHeadPath(), holder.headerImage,imageOptions);
        }

        // The shared click listener finds the holder and the friend through these two tag keys.
        holder.itemLayout.setTag(R.id.view_holder,holder);
        holder.itemLayout.setTag(R.id.transmit_model,friend);
        holder.itemLayout.setOnClickListener(clickListener);

        if(sourceType == 3){
            List<ContactsInfo> contacts = activity.getContacts();

            // Every state below is reset on each bind, because a recycled row may have been locked
            // for an earlier friend.
            holder.chooseCheckBox.setVisibility(View.VISIBLE);
            holder.chooseCheckBox.setChecked(friend.isChecked);
            holder.chooseCheckBox.setTag(R.id.view_holder,holder);
            holder.chooseCheckBox.setTag(R.id.transmit_model, friend);
            holder.chooseCheckBox.setOnClickListener(clickListener);
            holder.chooseCheckBox.setEnabled(true);
            holder.chooseCheckBox.setBackgroundResource(R.drawable.selector_checkbox_choose);
            holder.itemLayout.setEnabled(true);
            holder.itemLayout.setBackgroundResource(R.drawable.state_pressed_solid1_5);

            // With no contacts list, the row stays selectable and unlocked.
            if(contacts == null)
                return convertView;

            // Friends already among the chosen contacts are shown as chosen and locked
            for(int i = 0; i< contacts.size(); i++){
                ContactsInfo contactsInfo = contacts.get(i);
                String phone = contactsInfo.phone;
                // Phone and number must be equal strings; TextUtils.equals treats two nulls as
                // equal.
                if(TextUtils.equals(phone,friend.number)){
                    holder.chooseCheckBox.setBackgroundResource(R.mipmap.ic_chosen);
                    holder.chooseCheckBox.setEnabled(false);
                    holder.itemLayout.setEnabled(false);
                    holder.itemLayout.setOnClickListener(null);
                    holder.itemLayout.setBackgroundResource(R.color.eleven_color);
                    break;
                }

            }

        } else {
            holder.chooseCheckBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A null list is replaced with an empty one so getCount and getView never hit a null list.
     */
    public void setFriends(List<UsignFriend> friends) {
        if(friends == null){
            this.friends = new ArrayList<UsignFriend>();
        } else {
            this.friends = friends;
        }

        notifyDataSetChanged();
    }


    @Override
    public int getSectionForPosition(int position) {
        return friends.get(position).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
    }


    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friends.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public static class UsignFriendHolder {
        public ImageView headerImage;
        public TextView letterText;
        public TextView nameText;
        public TextView portraitNameText;
        public ImageView versityImage;
        public CheckBox chooseCheckBox;
        public LinearLayout itemLayout;
    }
}
