/*
 * Backs a ListView of group members, where each row has a checkbox and a delete area. The
 * constructor reads the stored user's tencentIdentifier once, and getView compares it with each
 * member's name so the current user's own row gets no delete area. Checkbox and delete clicks all
 * go to one shared listener, which finds the row through the holder and position tags set here.
 * setMembers swaps the list and redraws.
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
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UserInfo;

import app.account.UserInfoStore;
import app.util.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class GroupMemberAdapter extends BaseAdapter {
    private List<GroupMember> members;
    private View.OnClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * Set to an empty string when no user info is stored, so no member matches unless its name is
     * empty too.
     */
    private String currentTencentId;
    /**
     * These options show the default picture while loading, for an empty URI and on failure. They
     * cache on disk and in memory, wait 100 ms before loading, and draw with a rounded-corner
     * radius of 360.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();
    public GroupMemberAdapter(Context context, List<GroupMember> list, String current, View.OnClickListener l){
        this.members = list;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = l;
        UserInfo userInfo = UserInfoStore.loadUserInfo(context);
        this.currentTencentId = userInfo == null ? "" : userInfo.tencentIdentifier;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberHolder holder;
        GroupMember info = members.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_delete_group_member, null);
            holder = new MemberHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberHolder) convertView.getTag();
        }
        holder.nameView.setText(info.nicName);
        // Initials on a tinted oval are used only when status is 2 and there is no head image.
        // Every other member goes through ImageLoader, whose options fall back to the default
        // picture. Both views' visibility is set in each branch because rows are recycled.
        if (info.status == 2 && TextUtils.isEmpty(info.head_img)) {
            holder.headImageView.setVisibility(View.GONE);
            holder.portraitNameView.setVisibility(View.VISIBLE);
            holder.portraitNameView.setText(StringUtils.getPortraitName(info.nicName));
            ContractAdapter.setAvatarColor(holder.portraitNameView, info.phone);
        } else {
            holder.portraitNameView.setVisibility(View.GONE);
            holder.headImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getHeadPath(), holder.headImageView, displayOptions);
        }
        ImUserInfo.setTextAutherizad(holder.versityImageView, info.status);
        // The checked state is set on every bind because a recycled row may still show another
        // member's state.
        if (!info.isChecked) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        // A member whose name equals the current user's identifier has its delete area hidden.
        // Every other member gets the holder and the position tag under R.id.id on both the
        // checkbox and the delete area, which the listener uses to find the member.
        if(TextUtils.equals(currentTencentId, info.name)){
            holder.deleteLayout.setVisibility(View.GONE);
        }else{
            holder.checkBox.setEnabled(true);
            holder.checkBox.setTag(holder);
            holder.checkBox.setTag(R.id.id, position);
            holder.checkBox.setOnClickListener(clickListener);
            holder.deleteLayout.setTag(holder);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setTag(R.id.id, position);
            holder.deleteLayout.setOnClickListener(clickListener);
        }
        return convertView;
    }

    public void setMembers(List<GroupMember> list){
        if(list == null){
            this.members = new ArrayList<>();
        }else{
            this.members = list;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return members.size();
    }

    public Object getItem(int arg0) {
        return members.get(arg0);
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public class MemberHolder {
        public TextView nameView;
        TextView portraitNameView;
        public LinearLayout deleteLayout;
        public ImageView headImageView;
        public CheckBox checkBox;
        public ImageView versityImageView;

        public MemberHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_group_member_name);
            portraitNameView = (TextView) view.findViewById(R.id.tv_portrait_name);
            // The oval ShapeDrawable background is needed by ContractAdapter.setAvatarColor, which
            // casts to it before tinting.
            BitmapUtils.setBackgroundCompat(portraitNameView, new ShapeDrawable(new OvalShape()));
            deleteLayout = (LinearLayout) view.findViewById(R.id.ll_del);
            headImageView = (ImageView) view.findViewById(R.id.iv_head);
            checkBox = (CheckBox) view.findViewById(R.id.ck_choose);
            versityImageView = (ImageView) view.findViewById(R.id.iv_versity);
        }

    }
}
