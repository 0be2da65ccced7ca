/*
 * Receives the result of one avatar load from the image loader and shows it on one circular avatar
 * view, wrapped in a one-element list because the view takes a list of bitmaps. A failed load or a
 * null bitmap shows the adapter's default avatar instead, and start and cancel leave the view as
 * it is.
 */
package app.chat;

import android.graphics.Bitmap;
import android.view.View;

import cn.kongnannan.circularavatar.CircularImageView;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener2 implements ImageLoadingListener {
    final CircularImageView view;

    AvatarLoadListener2(RecentChatAdapter recentChatAdapter, CircularImageView view) {
        this.adapter = recentChatAdapter;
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
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(adapter.defaultAvatar);
        // Writes to the field, not to the callback's view parameter, which has the same name.
        this.view.setImageBitmaps(bitmaps);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        if(bitmap != null){
            bitmaps.add(bitmap);
        }else {
            bitmaps.add(adapter.defaultAvatar);
        }
        this.view.setImageBitmaps(bitmaps);
    }
}
