/*
 * Shows one image file full-screen in a zoomable PhotoView. The path comes from the filePath
 * intent extra. ImageUtils.decodeFileRotated decodes it and compressBitmap shrinks it before
 * display, and a failed decode leaves the view empty. A tap on the photo goes to
 * DisplayOrgPicTapListener.
 */
package com.pelmetia.contract.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.base.BaseActivity;
import app.util.ImageUtils;

import com.pelmetia.contract.R;

import uk.co.senab.photoview.PhotoView;

public class DisplayOrgPicActivity extends BaseActivity {
    private PhotoView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_org_pic);
        initView();
    }

    @Override
    public void initView() {
        photoView = (PhotoView) findViewById(R.id.iv_org_pic);
        String filePath = getIntent().getStringExtra("filePath");
        // A shared-element transition pairs views by this name.
        android.support.v4.view.ViewCompat.setTransitionName(photoView, "filePath");
        Bitmap bitmap = ImageUtils.decodeFileRotated(filePath);
        if (bitmap != null) {
            Bitmap newBitmap = ImageUtils.compressBitmap(bitmap);
            photoView.setImageBitmap(newBitmap);
        }
        photoView.setOnPhotoTapListener(new DisplayOrgPicTapListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handleCallback(int action, Object param) {

    }
}
