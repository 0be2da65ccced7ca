/*
 * Computes the combined size of the contract_pdf directory and the image loader's disk cache. It
 * formats the size in megabytes with one decimal and posts it as message code 1 to the settings
 * screen's handler.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.FileUtils;

class CacheSizeTask implements Runnable {
    final SettingActivity activity;

    CacheSizeTask(SettingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // Combined size of the PDF cache and the image disk cache, in megabytes
            float size = (FileUtils.getFolderSize(FileUtils.getDirectory(this.activity.getApplicationContext(), "contract_pdf")) + FileUtils.getFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory())) / 1048576.0f;
            Message msg = Message.obtain(this.activity.handler, 1);
            // Example: a total of 3,145,728 bytes divided by 1,048,576 gives 3.0, sent as "3.0M".
            // Format uses the default locale.
            msg.obj = String.format("%.1fM", Float.valueOf(size));
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
