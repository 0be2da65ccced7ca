/*
 * Shows one avatar per UsignFriend in a RecyclerView, with onCreateViewHolder and onBindViewHolder
 * handing off to createHolder and bindHolder. For a friend with status 2 and no faceUrl, the
 * holder shows an initials badge from nickName, colored by ContractAdapter.setAvatarColor keyed on
 * number. Otherwise it loads getHeadPath through the shared image loader with photo_one as the
 * placeholder.
 */
package app.chat;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UsignFriend;

import app.util.BitmapUtils;
import app.util.StringUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class FriendGalleryAdapter extends RecyclerView.Adapter {

    /**
     * Used as given by the constructor; getItemCount and bind read it directly, so it must not be
     * null.
     */
    List<UsignFriend> friends;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FriendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    public FriendGalleryAdapter(Context context, List<UsignFriend> newFriendList) {
        this.friends = newFriendList;
    }

    public FriendViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's own layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, null);
        return new FriendViewHolder(view);
    }

    public void bindHolder(FriendViewHolder holder, int position) {
        holder.bind(position);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView portraitView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_gallery);
            portraitView = (TextView) itemView.findViewById(R.id.tv_portrait_name);
            // The oval background is applied once per holder and kept across rebinds.
            BitmapUtils.setBackgroundCompat(portraitView, new ShapeDrawable(new OvalShape()));
        }

        public void bind(int position) {
            UsignFriend element = friends.get(position);
            // Both branches set both views' visibility, since a holder may be rebound from one
            // case to the other. Example: status 2 with an empty faceUrl gives the badge; status 2
            // with a faceUrl, or any other status, loads the image.
            if (2 == element.status && TextUtils.isEmpty(element.faceUrl)) {
                avatarView.setVisibility(View.GONE);
                portraitView.setVisibility(View.VISIBLE);
                portraitView.setText(StringUtils.getPortraitName(element.nickName));
                ContractAdapter.setAvatarColor(portraitView, element.number);
            } else {
                portraitView.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(element.getHeadPath(), avatarView, imageOptions);
            }
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

}
