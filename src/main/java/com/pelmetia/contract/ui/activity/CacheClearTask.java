/*
 * Clears the image loader's memory cache, then its disk cache directory, then the app's
 * contract_pdf directory. It then notifies the user and sends the settings screen's handler a new
 * cache size. Any exception is logged and skips the remaining steps.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Message;

import com.pelmetia.contract.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.FileUtils;
import app.util.ToastUtils;

class CacheClearTask implements Runnable {
    final CacheClearDialogListener owner;

    CacheClearTask(CacheClearDialogListener owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            ImageLoader.getInstance().clearMemoryCache();
            FileUtils.delete(ImageLoader.getInstance().getDiskCache().getDirectory());
            FileUtils.clearDirectory(this.owner.activity.getApplicationContext(), "contract_pdf");
            ToastUtils.showSnackbarResource(this.owner.activity.tvCache, R.string.cache_clear_complete);
            // Message code 1 with a size string matches the message CacheSizeTask sends, so the
            // displayed size is reset to zero.
            Message msg = Message.obtain(this.owner.activity.handler, 1);
            msg.obj = "0.0M";
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
