package com.pelmetia.contract.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import imageassist.FailReason;
import imagelistener.ImageLoadingListener;

/**
 * Hides the sibling at index 1 beside an image once its load ends, whatever the outcome.
 */
class CertificateImageLoadingListener implements ImageLoadingListener {

    final UserCaCallback callback;

    CertificateImageLoadingListener(UserCaCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ViewGroup) view.getParent()).getChildAt(1).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ((ViewGroup) view.getParent()).getChildAt(1).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        ((ViewGroup) view.getParent()).getChildAt(1).setVisibility(View.GONE);
    }
}
