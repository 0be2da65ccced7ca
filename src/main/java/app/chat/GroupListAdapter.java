/*
 * Shows groups in a RecyclerView, each row with a composite circular avatar, a name and a member
 * count. When a group has member URLs, binding hands off to loadAvatar, whose
 * GroupAvatarLoadListener2 callbacks fill a shared bitmap list and store bitmaps in the activity's
 * cache. Clicks and long clicks go to listeners supplied by the caller, which find the group
 * through the container's transmit_model tag.
 */
package app.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.ApiUrls;
import cn.kongnannan.circularavatar.CircularImageView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UsignGroup;
import com.pelmetia.contract.ui.activity.UsignGroupActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, and binding and getItemCount read it directly, so outside
     * changes show only after a notify call.
     */
    private List<UsignGroup> groups;
    UsignGroupActivity activity;
    public DisplayImageOptions displayOptions =
            new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.photo_one)
                    .showImageForEmptyUri(R.mipmap.photo_one)
                    .showImageOnFail(R.mipmap.photo_one)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .build();
    /**
     * Decoded once; the load listener adds it in place of a member image that failed to load.
     */
    Bitmap defaultAvatar;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    /**
     * Fallback shown when a group has neither URLs nor stored bitmaps.
     */
    private Bitmap groupAvatar;

    public GroupListAdapter(UsignGroupActivity activity,List<UsignGroup> groups, View.OnClickListener itemClickListener
    , View.OnLongClickListener itemLongClickListener) {
        this.defaultAvatar= BitmapFactory.decodeResource(activity.getResources(), R.mipmap.photo_one);
        this.groupAvatar = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.photo_group);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.activity =activity;
        this.groups = groups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usign_group, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final GroupViewHolder holder = (GroupViewHolder) viewHolder;
        UsignGroup group = groups.get(position);
        List<String> listUrl = group.getListUrl();
        List<Bitmap> bitmapList = group.getBitmapList();
        // The URL list is tagged on the avatar so late load callbacks can compare by identity and
        // skip a view that has been recycled for another group.
        holder.avatar.setTag(R.id.transmit_model, listUrl);
        // Order of choice: member URLs (with any stored bitmaps placed first), then the stored
        // bitmaps alone, then the single group placeholder.
        if (listUrl != null && listUrl.size() > 0) {
            loadAvatar(bitmapList,listUrl,holder.avatar);
        } else if (bitmapList != null && bitmapList.size() > 0){
            ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
            bitmapArrayList.addAll(bitmapList);
            holder.avatar.setImageBitmaps(bitmapArrayList);
        } else {
            ArrayList<Bitmap> list = new ArrayList<>();
            list.add(groupAvatar);
            holder.avatar.setImageBitmaps(list);
        }
        holder.nameView.setText(group.getName());
        // An empty number shows "0" with no suffix; otherwise the suffix is appended, so "12"
        // becomes "12人".
        holder.numberView.setText(TextUtils.isEmpty(group.getNumber())?"0":group.getNumber()+"人");
        holder.container.setOnClickListener(itemClickListener);
        // The group is tagged on the container so the shared click listeners know which row was
        // clicked.
        holder.container.setTag(R.id.transmit_model,group);
        holder.container.setOnLongClickListener(itemLongClickListener);
    }

    /**
     * Builds one avatar list: the existing bitmaps, then one image per URL, taken from the
     * activity cache or loaded. The view is refreshed when the last URL is handled, here on a
     * cache hit or later in the load listener, and again by the listener as the other results arrive.
     */
    private void loadAvatar(final List<Bitmap> bitmapList, final List<String> listUrl, final CircularImageView avatar) {
        // A new list is made for each bind and shared by every listener started below, so results
        // pile up in arrival order after the stored bitmaps.
        final ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
        if (bitmapList != null) {
            bitmapArrayList.addAll(bitmapList);
        }
        for (int i = 0; i < listUrl.size(); i ++) {
            String userUrl = ApiUrls.buildUserUrl(listUrl.get(i));
            // The cache is keyed by the full built URL, the same key the load listener uses when
            // it stores a bitmap.
            Bitmap cacheBitmap = activity.getBitmapCache(userUrl);
            if (cacheBitmap != null) {
                bitmapArrayList.add(cacheBitmap);
                // A cache hit on the last URL refreshes the view now. For example, with three URLs
                // all cached, the view is set once, at i = 2, with all three bitmaps.
                if (listUrl.size() == i + 1) {
                    avatar.setImageBitmaps(bitmapArrayList);
                }
                continue;
            }
            // An empty built URL is skipped after the cache check and adds nothing to the list.
            if (TextUtils.isEmpty(userUrl)) {
                continue;
            }
            // loc lets the listener tell whether it is handling the last URL.
            final int loc = i;
            ImageLoader.getInstance().loadImage(userUrl, displayOptions, new GroupAvatarLoadListener2(this,bitmapArrayList,userUrl,listUrl,loc,avatar));
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * The holder looks up its four views once, when the row is created, so binding does not search
     * the layout again.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        CircularImageView avatar;
        TextView nameView;
        TextView numberView;
        LinearLayout container;

        GroupViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_usign_group);
            avatar = (CircularImageView) view.findViewById(R.id.iv_header);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            numberView = (TextView) view.findViewById(R.id.tv_number);
        }
    }
}
