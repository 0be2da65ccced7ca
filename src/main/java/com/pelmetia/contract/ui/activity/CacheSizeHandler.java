/*
 * Handler callback for the settings screen that writes a cache-size string from message code 1
 * into tvCache; other codes are ignored.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Handler;
import android.os.Message;

class CacheSizeHandler implements Handler.Callback {
    final SettingActivity activity;

    CacheSizeHandler(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        // The check skips the update when tvCache is null.
        if (this.activity.tvCache != null) {
            switch (msg.what) {
                case 1:
                    String cache = (String) msg.obj;
                    this.activity.tvCache.setText(cache);
                    break;
            }
        }
        // Returning false lets the Handler's own handleMessage still run after this callback.
        return false;
    }
}
