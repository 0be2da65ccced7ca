package com.pelmetia.contract.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Hides the sibling at index 1 beside an image once its load ends, whatever the outcome.
 * Assumes each image view sits in a ViewGroup with at least two children.
 */
class CertificateImageLoadingListener implements ImageLoadingListener {
    final CertificateDisplayCallback callback;
    final UserCaCallback caCallback;

    CertificateImageLoadingListener(CertificateDisplayCallback certificatedisplaycallback) {
        callback = certificatedisplaycallback;
        caCallback = null;
    }

    CertificateImageLoadingListener(UserCaCallback callback) {
        this.caCallback = callback;
        this.callback = null;
    }

    // Each handler hides the second child of the image's parent (the loading indicator)
    @Override
    public void onLoadingCancelled(String s, View view) {
        ((ViewGroup)view.getParent()).getChildAt(1).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        ((ViewGroup)view.getParent()).getChildAt(1).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failreason) {
        ((ViewGroup)view.getParent()).getChildAt(1).setVisibility(View.GONE);
    }

    /**
     * Nothing changes when loading starts.
     */
    @Override
    public void onLoadingStarted(String s, View view) {
    }
}
