package app.chat;

import android.graphics.Bitmap;
import android.view.View;

import cn.kongnannan.circularavatar.CircularImageView;

import java.util.ArrayList;

/**
 * Sets one loaded avatar on a CircularImageView. In both result callbacks a null bitmap falls back
 * to the adapter's default avatar, and the other callbacks do nothing.
 */
class AvatarLoadListener2 implements dr.a_2 {
    final CircularImageView view;

    AvatarLoadListener2(RecentChatAdapter recentChatAdapter, CircularImageView view) {
        this.adapter = recentChatAdapter;
        this.view = view;
    }

    final RecentChatAdapter adapter;

    @Override
    public void b(String s, View view) {

    }

    @Override
    public void a(String s, View view) {

    }

    @Override
    public void a(String s, View view, dl.b_2 failReason) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(adapter.defaultAvatar);
        this.view.setImageBitmaps(bitmaps);
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        if(bitmap != null){
            bitmaps.add(bitmap);
        }else {
            bitmaps.add(adapter.defaultAvatar);
        }
        this.view.setImageBitmaps(bitmaps);
    }
}
