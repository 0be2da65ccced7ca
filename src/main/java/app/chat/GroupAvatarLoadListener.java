package app.chat;

import android.graphics.Bitmap;
import android.view.View;

import cn.kongnannan.circularavatar.CircularImageView;

import com.pelmetia.contract.R;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * One instance per uncached group-member URL. It appends its result to the row's shared list and
 * caches it by URL. A listener pushes the list to the view once it holds a bitmap per URL; the list
 * can start with member text bitmaps, so the last listener to finish pushes all of them. Nothing is
 * pushed once the row has been bound to another conversation.
 */
class GroupAvatarLoadListener implements ImageLoadingListener {
    final ArrayList bitmaps;
    final String url;
    final List urls;
    final int index;
    final CircularImageView view;

    GroupAvatarLoadListener(RecentChatAdapter recentChatAdapter, ArrayList bitmaps, String url, List urls, int i, CircularImageView view) {
        this.adapter = recentChatAdapter;
        this.bitmaps = bitmaps;
        this.url = url;
        this.urls = urls;
        this.index = i;
        this.view = view;
    }
    final RecentChatAdapter adapter;
    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        onLoadingComplete(s, view, null);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap still adds the default, so the member keeps its slot in the composite.
        if(bitmap != null){
            bitmaps.add(bitmap);
            adapter.avatarCache.putBitmap(url,bitmap);
        }else {
            bitmaps.add(adapter.defaultAvatar);
        }
        if(bitmaps.size() >= urls.size() && this.view.getTag(R.id.transmit_model) == urls){
            this.view.setImageBitmaps(bitmaps);
        }
    }
}
