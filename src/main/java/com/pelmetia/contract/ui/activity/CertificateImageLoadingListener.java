package com.pelmetia.contract.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import imageassist.FailReason;
import imagelistener.ImageLoadingListener;

/**
 * Assumes each image view sits in a ViewGroup with at least two children. setVisibility(8) is
 * View.GONE.
 */
class CertificateImageLoadingListener implements ImageLoadingListener {
    final CertificateDisplayCallback callback;

    CertificateImageLoadingListener(CertificateDisplayCallback certificatedisplaycallback) {
        callback = certificatedisplaycallback;
    }

    // Each handler hides the second child of the image's parent (the loading indicator)
    @Override
    public void onLoadingCancelled(String s, View view) {
        ((ViewGroup)view.getParent()).getChildAt(1).setVisibility(8);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        ((ViewGroup)view.getParent()).getChildAt(1).setVisibility(8);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failreason) {
        ((ViewGroup)view.getParent()).getChildAt(1).setVisibility(8);
    }

    /**
     * Nothing changes when loading starts.
     */
    @Override
    public void onLoadingStarted(String s, View view) {
    }
}
