/*
 * Shows friend requests and recommendations in a RecyclerView, one row per NewFriend. Binding
 * fills in the name, an avatar or initials and the request wording, then updateButtonState styles
 * the action button and wires its listener from the friend's type. Agree and add clicks both reach
 * agreeFriend, which sends an AgreeAndAdd response through TIMFriendshipManager. FriendAddCallback
 * updates the row on success and marks the NewFriend stored in itemLayout's tag as decided. The
 * same tag lets the long-click listener find the row's friend.
 */
package app.chat;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.NewFriend;
import com.pelmetia.contract.ui.activity.NewFriendActivity;
import com.tencent.TIMFriendAddResponse;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFutureFriendType;

import app.util.BitmapUtils;
import app.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 新朋友申请列表
 */
public class NewFriendAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewFriend> friends;
    /**
     * Package-visible because FriendAddCallback also reads resources through it.
     */
    NewFriendActivity activity;
    private View.OnLongClickListener longClickListener;

    public NewFriendAdapter2(NewFriendActivity activity, List<NewFriend> friends,View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        this.friends = friends;
        this.activity = activity;
    }

    /**
     * Shows photo_one while loading and when the URI is empty or the load fails, waits 100 ms
     * before loading, caches in memory and on disk, and rounds corners with radius 360 to get a
     * round avatar.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().
            showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int type) {
        return new NewFriendViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Reads the list the caller passed in; changes made to it there show up here.
        NewFriend friend = friends.get(pos);
        ((NewFriendViewHolder) holder).nameView.setText(friend.nickName);
        // Initials are shown only for a certified friend with no face URL. Every other row loads
        // an image with displayOptions, whose placeholders cover empty or failed URIs.
        if(TextUtils.equals(friend.certificationStatus,"CERTIFICATED")
                && TextUtils.isEmpty(friend.faceUrl)){
            ((NewFriendViewHolder) holder).avatar.setVisibility(View.GONE);
            ((NewFriendViewHolder) holder).portraitName.setVisibility(View.VISIBLE);
            ((NewFriendViewHolder) holder).portraitName.setText(StringUtils.getPortraitName(friend.nickName));
            // The initials colour is chosen from the friend's number.
            ContractAdapter.setAvatarColor(((NewFriendViewHolder) holder).portraitName,friend.number);
        }else {
            ((NewFriendViewHolder) holder).portraitName.setVisibility(View.GONE);
            ((NewFriendViewHolder) holder).avatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(friend.getHeadPath(),
                    ((NewFriendViewHolder) holder).avatar, displayOptions);
        }

        ((NewFriendViewHolder) holder).descView.setText(friend.addWording);
        ((NewFriendViewHolder) holder).agreeButton.setText(activity.getResources().getString(R.string.im_agree));
        // This overrides the agree text set just above. For a type not handled there, the button
        // keeps that text plus whatever style and listener the recycled holder had. The friend is
        // then stored in itemLayout's tag, where FriendAddCallback and the long-click listener
        // read it.
        updateButtonState(((NewFriendViewHolder) holder),friend);
        ((NewFriendViewHolder) holder).itemLayout.setTag(R.id.transmit_model,friend);
        ((NewFriendViewHolder) holder).itemLayout.setOnLongClickListener(longClickListener);
    }

    /**
     * Four types are handled. An outgoing request shows pending and a friend already added shows
     * added, both grey and not clickable. An incoming request shows agree and a recommendation
     * shows add, both blue with a click listener.
     */
    private void updateButtonState(NewFriendViewHolder holder, NewFriend friend){
        if (friend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE){ // 自己申请加别人, 显示成待验证
            holder.agreeButton.setText(activity.getResources().getString(R.string.im_pending_verification));
            holder.agreeButton.setTextColor(activity.getResources().getColor(R.color.five_color));
            holder.agreeButton.setBackgroundResource(R.color.transparence);
            holder.agreeButton.setClickable(false);
        }else if (friend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {  // 别人申请加自己
            holder.agreeButton.setText(activity.getResources().getString(R.string.im_agree));
            holder.agreeButton.setTextColor(activity.getResources().getColor(R.color.one_color));
            holder.agreeButton.setBackgroundResource(R.drawable.selector_blue_btn);
            // setOnClickListener also makes the button clickable again, so a recycled holder that
            // was set not clickable becomes usable.
            holder.agreeButton.setOnClickListener(new AgreeClickListener(this,holder,friend));
        }else if (friend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_RECOMMEND_TYPE){
            holder.agreeButton.setText(activity.getResources().getString(R.string.add));
            holder.agreeButton.setTextColor(activity.getResources().getColor(R.color.one_color));
            holder.agreeButton.setBackgroundResource(R.drawable.selector_blue_btn);
            holder.agreeButton.setOnClickListener(new AddFriendClickListener(this,holder,friend));
        }else if (friend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE){ // 已经是好友
            holder.agreeButton.setText(activity.getResources().getString(R.string.already_added));
            holder.agreeButton.setBackgroundResource(R.color.transparence);
            holder.agreeButton.setTextColor(activity.getResources().getColor(R.color.five_color));
            holder.agreeButton.setClickable(false);
        }
    }

    /**
     * Both the agree and the add buttons call this. It builds a response for the friend's
     * identifier with the fixed remark "response" and the AgreeAndAdd type. The holder goes to the
     * callback so that row can be restyled on success.
     */
    final void agreeFriend(final NewFriendViewHolder holder, final NewFriend friend){
        TIMFriendAddResponse response = new TIMFriendAddResponse();
        response.setIdentifier(friend.identifier);
        response.setRemark("response");
        response.setType(TIMFriendResponseType.AgreeAndAdd);
        TIMFriendshipManager.getInstance().addFriendResponse(response,new FriendAddCallback(this,holder));
    }

    @Override
    public int getItemCount() {
        // One row per friend, with no header, footer or empty rows.
        return friends.size();
    }

    class NewFriendViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView nameView;
        TextView portraitName;
        TextView descView;
        TextView agreeButton;
        LinearLayout itemLayout;

        NewFriendViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.iv_header);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            portraitName = (TextView) view.findViewById(R.id.tv_portrait_name);
            // The oval background is set once per holder, so every bound row shows its initials
            // inside a circle.
            BitmapUtils.setBackgroundCompat(portraitName, new ShapeDrawable(new OvalShape()));
            descView = (TextView) view.findViewById(R.id.tv_desc);
            agreeButton = (TextView) view.findViewById(R.id.tv_agree);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_new_friend);
        }
    }
}
