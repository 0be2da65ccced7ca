package app.chat;

import android.graphics.Bitmap;
import android.view.View;

import cn.kongnannan.circularavatar.CircularImageView;
import com.pelmetia.contract.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Load callback for one URL of a group avatar. It appends its result to the list shared by every
 * load for that row.
 */
class GroupAvatarLoadListener2 implements ImageLoadingListener {

    final GroupListAdapter adapter;

    final ArrayList bitmapArrayList;

    final String userUrl;

    final List listUrl;

    final int loc;

    final CircularImageView avatar;

    GroupAvatarLoadListener2(GroupListAdapter adapter, final ArrayList bitmapArrayList, final String userUrl, final List listUrl, final int loc, final CircularImageView avatar) {
        this.adapter = adapter;
        this.bitmapArrayList = bitmapArrayList;
        this.userUrl = userUrl;
        this.listUrl = listUrl;
        this.loc = loc;
        this.avatar = avatar;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    /**
     * A failed load adds the default avatar and refreshes the view like a completed load.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        onLoadingComplete(s, view, null);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap is replaced by the default avatar. Only real bitmaps are cached, keyed by
        // URL.
        if (bitmap != null) {
            this.bitmapArrayList.add(bitmap);
            this.adapter.activity.putBitmapCache(this.userUrl, bitmap);
        } else {
            this.bitmapArrayList.add(this.adapter.defaultAvatar);
        }
        // the avatar is updated once the last url has been handled, and again once all results are
        // in, unless the row has been bound to another group meanwhile
        if (this.avatar.getTag(R.id.transmit_model) == this.listUrl
                && (this.listUrl.size() == this.loc + 1 || this.bitmapArrayList.size() >= this.listUrl.size())) {
            this.avatar.setImageBitmaps(this.bitmapArrayList);
        }
    }
}
