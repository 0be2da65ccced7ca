/*
 * Full-screen image viewer opened with a shared-element transition. startWithImage and
 * startWithResource put either an image string or a drawable id in the intent and use the matching
 * extra key as the transition name. onCreate reads both extras, gives the image string priority,
 * and sets the same name on the PhotoView so the transition can pair the two views. Back finishes
 * after the transition so the animation runs in reverse.
 */
package com.pelmetia.contract.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import app.base.BaseActivity;

import com.pelmetia.contract.R;

import uk.co.senab.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TouchImageViewActivity extends Activity {

    public static final String EXTRA_IMAGE_KEY = "data:image";
    public static final String EXTRA_RES_KEY = "data:res";

    /**
     * Images are cached neither on disk nor in memory, so each opening loads the image again.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions
            .Builder()
            .cacheOnDisk(false)
            .cacheInMemory(false)
            .build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_image);
        final PhotoView photoView = (PhotoView) findViewById(R.id.iv_trans_screen);
        photoView.setOnPhotoTapListener(new TouchImageTapListener(this));
        String image = getIntent().getStringExtra(EXTRA_IMAGE_KEY);
        // -1 stands for no resource given, since getIntExtra returns the default when the extra is
        // absent.
        int res = getIntent().getIntExtra(EXTRA_RES_KEY, -1);

        if(!TextUtils.isEmpty(image)) {
            // This name must equal the one passed to makeSceneTransitionAnimation in
            // startWithImage, or the shared element is not matched.
            ViewCompat.setTransitionName(photoView, EXTRA_IMAGE_KEY);
            ImageLoader.getInstance().displayImage(image, photoView, displayOptions);
        } else if(-1 != res) {
            ViewCompat.setTransitionName(photoView, EXTRA_RES_KEY);
            photoView.setImageResource(res);
        }
    }

    public static void startWithImage(BaseActivity context, View view, String image) {
        Intent intent = new Intent(context, TouchImageViewActivity.class);
        intent.putExtra(EXTRA_IMAGE_KEY, image);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, EXTRA_IMAGE_KEY);
        ActivityCompat.startActivity(context, intent,
                options.toBundle());
    }

    public static void startWithResource(BaseActivity context, View view, int res) {
        Intent intent = new Intent(context, TouchImageViewActivity.class);
        intent.putExtra(EXTRA_RES_KEY, res);
        ActivityOptionsCompat tocOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, EXTRA_RES_KEY);
        ActivityCompat.startActivity(context,
                intent,
                tocOptions.toBundle());
    }

    @Override
    public void onBackPressed() {
        ActivityCompat.finishAfterTransition(this);
    }
}
