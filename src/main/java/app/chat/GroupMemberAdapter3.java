/*
 * Binds a group's GroupMember list to rows showing a name, an avatar or coloured initials, and a
 * status icon. Each row's delete area carries its member under R.id.transmit_model. It forwards
 * taps and long presses to the two listeners given to the constructor, which read that tag.
 * setMembers replaces the list and redraws.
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
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.ImUserInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class GroupMemberAdapter3 extends BaseAdapter {

	private List<GroupMember> members;
	/**
	 * Created once from the activity and reused for every inflated row.
	 */
	private LayoutInflater inflater;
	public DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.photo_one).showImageForEmptyUri(R.mipmap.photo_one)
			.showImageOnFail(R.mipmap.photo_one).delayBeforeLoading(100).cacheOnDisk(true).cacheInMemory(true)
			.displayer(new RoundedBitmapDisplayer(360)).build();
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;

	/**
	 * The member list is kept as given, not copied, and must be non-null before the first
	 * getCount.
	 */
	public GroupMemberAdapter3(Activity activity, List<GroupMember> members, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
		this.clickListener=clickListener;
		this.members = members;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberViewHolder holder;
		// Views are looked up only when a row is inflated; recycled rows reuse the holder kept in
		// the tag.
		if (convertView == null) {
			holder = new GroupMemberViewHolder();
			convertView = inflater.inflate(R.layout.item_group_member, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_group_member_name);
			holder.portraitView = (TextView) convertView.findViewById(R.id.tv_portrait_name);
			BitmapUtils.setBackgroundCompat(holder.portraitView, new ShapeDrawable(new OvalShape()));
			holder.delView = (LinearLayout) convertView.findViewById(R.id.ll_del);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.versityView = (ImageView) convertView.findViewById(R.id.iv_versity);
			convertView.setTag(holder);
		} else {
			holder = (GroupMemberViewHolder) convertView.getTag();
		}
		GroupMember member = members.get(position);
		holder.nameView.setText(member.nicName);
		// Status 2 with an empty head_img shows initials of nicName in an oval, passed to
		// setAvatarColor with member.phone. Otherwise the image at getHeadPath is loaded with
		// options.
		if (member.status == 2 && TextUtils.isEmpty(member.head_img)) {
			holder.avatarView.setVisibility(View.GONE);
			holder.portraitView.setVisibility(View.VISIBLE);
			holder.portraitView.setText(StringUtils.getPortraitName(member.nicName));
			ContractAdapter.setAvatarColor(holder.portraitView, member.phone);
		} else {
			holder.portraitView.setVisibility(View.GONE);
			holder.avatarView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(member.getHeadPath(), holder.avatarView, options);
		}
		ImUserInfo.setTextAutherizad(holder.versityView,member.status);
		// The tag and both listeners are reset on every bind, so a recycled row acts on its
		// current member.
		holder.delView.setTag(R.id.transmit_model, member);
		holder.delView.setOnClickListener(clickListener);
		holder.delView.setOnLongClickListener(longClickListener);
		return convertView;
	}

	/**
	 * A null list becomes empty, so getCount returns 0; every visible row then rebinds.
	 */
	public void setMembers(List<GroupMember> members) {
		if (members == null)
			this.members = new ArrayList<GroupMember>();
		else
			this.members = members;

		notifyDataSetChanged();
	}

	/**
	 * Holds one row's views for reuse.
	 */
	public class GroupMemberViewHolder {
		TextView nameView;
		TextView portraitView;
		ImageView avatarView, versityView;
		LinearLayout delView;
	}
}
