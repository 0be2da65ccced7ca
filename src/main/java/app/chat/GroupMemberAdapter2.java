/*
 * Supplies the member grid of GroupSettingActivity: each GroupMember cell shows an initials badge
 * or a loaded head image with a display name, and the action cells follow the members. Every cell
 * routes clicks to one shared listener. The listener tells cells apart through the R.id.id tag on
 * the head view (0 invite, 1 remove, 2 member with image) and finds the member through the
 * R.id.transmit_model tag. Ownership is checked again on every getCount and getView call, so it
 * follows the activity's current getOwnerId.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.GroupSettingActivity;

import app.account.UserInfoStore;
import app.util.BitmapUtils;
import app.util.StringUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Grid of group members followed by action cells. A non-owner gets one invite cell, and the owner
 * gets a remove cell and then an invite cell. Ownership means getOwnerId of
 * GroupSettingActivity equals the stored user's tencentIdentifier.
 */
public class GroupMemberAdapter2 extends BaseAdapter {
	// layout/item_group_head

	private LayoutInflater inflater;
	/**
	 * Must be a GroupSettingActivity, since getCount and getView cast it to read getOwnerId.
	 */
	private Context context;
	private List<GroupMember> members = null;
	private View.OnClickListener clickListener;
    /**
     * Holds the stored user's tencentIdentifier, or an empty string when no user info is stored.
     */
    private String ownerId;

    public DisplayImageOptions memberOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    /**
     * Loaded with an empty URI, so the ic_group_add empty-uri image is what shows; removeOptions
     * does the same with ic_group_minus.
     */
    public DisplayImageOptions addOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_group_add)
            .showImageForEmptyUri(R.mipmap.ic_group_add)
            .showImageOnFail(R.mipmap.ic_group_add)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    public DisplayImageOptions removeOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_group_minus)
            .showImageForEmptyUri(R.mipmap.ic_group_minus)
            .showImageOnFail(R.mipmap.ic_group_minus)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

	public GroupMemberAdapter2(final Context context, final List<GroupMember> members, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        UserInfo userInfo = UserInfoStore.loadUserInfo(context);
        this.ownerId = userInfo == null ? "" : userInfo.tencentIdentifier;
        this.members = members;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

	@Override
	public int getCount() {
        // Example: 5 members with the stored user as owner gives 7 cells (0 to 4 members, 5
        // remove, 6 invite); for anyone else it gives 6, with 5 as invite.
        return !TextUtils.equals(((GroupSettingActivity) context).getOwnerId(), ownerId) ? members.size() + 1 : members.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupMemberViewHolder holder;
		if (convertView == null) {
			holder = new GroupMemberViewHolder();
			convertView = inflater.inflate(R.layout.item_group_head, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.portraitView = (TextView) convertView.findViewById(R.id.tv_portrait_name);
            BitmapUtils.setBackgroundCompat(holder.portraitView, new ShapeDrawable(new OvalShape()));
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.memberContainer = (LinearLayout) convertView.findViewById(R.id.rl_member);
			convertView.setTag(holder);
		} else {
            holder = (GroupMemberViewHolder) convertView.getTag();
		}

        // The listener and visibilities are reset on each bind because a recycled cell may have
        // shown any of the three kinds before.
        holder.headView.setOnClickListener(clickListener);
        holder.portraitView.setVisibility(View.GONE);
        holder.headView.setVisibility(View.VISIBLE);

		// Position members.size() is remove for the owner and invite for anyone else; the text set
		// first is replaced in the non-owner case.
		if (position == this.members.size()) {// remove
			holder.nameView.setText(context.getResources().getString(R.string.im_remove));
            if (!TextUtils.equals(((GroupSettingActivity) context).getOwnerId(),ownerId)) {
                holder.headView.setTag(R.id.id, 0);
                holder.nameView.setText(context.getResources().getString(R.string.im_invite));
                ImageLoader.getInstance().displayImage("", holder.headView, addOptions);
            } else {
                holder.headView.setTag(R.id.id, 1);
                ImageLoader.getInstance().displayImage("", holder.headView, removeOptions);
            }
		} else if (position == this.members.size() + 1) { // add
            holder.nameView.setText(context.getResources().getString(R.string.im_invite));
			holder.headView.setTag(R.id.id, 0);
			// Cancelling first stops a pending load from a recycled member cell from replacing the
			// add icon set next.
			ImageLoader.getInstance().cancelDisplayTask(holder.headView);
			holder.headView.setImageResource(R.mipmap.ic_group_add);
		} else {
			GroupMember member = this.members.get(position);
			if (member != null) {
				// Status 2 with an empty head_img gives an initials badge from nicName, colored by
				// ContractAdapter.setAvatarColor keyed on phone; its click goes through
				// portraitView, which carries the member tag but no R.id.id tag.
				if (member.status == 2 && TextUtils.isEmpty(member.head_img)) {
					holder.headView.setVisibility(View.GONE);
					holder.portraitView.setVisibility(View.VISIBLE);
					holder.portraitView.setText(StringUtils.getPortraitName(member.nicName));
					ContractAdapter.setAvatarColor(holder.portraitView,member.phone);
                    holder.portraitView.setTag(R.id.transmit_model, member);
                    holder.portraitView.setOnClickListener(clickListener);
                } else {
					holder.portraitView.setVisibility(View.GONE);
					holder.headView.setVisibility(View.VISIBLE);
					// Members with an image are tagged 2 so the listener treats them as member
					// taps.
					ImageLoader.getInstance().displayImage(member.getHeadPath(), holder.headView, memberOptions);
					holder.headView.setTag(R.id.id, 2);
                    holder.headView.setTag(R.id.transmit_model, member);
                    holder.headView.setOnClickListener(clickListener);
                }
				// Falls back to name when nicName is empty.
				holder.nameView.setText(TextUtils.isEmpty(member.nicName) ? member.name : member.nicName);
			}
		}

		return convertView;
	}

	public class GroupMemberViewHolder {
		TextView nameView; LinearLayout memberContainer;
		TextView portraitView; ImageView headView;
	}
}
