/*
 * Click listener tied to the about-sign settings screen; its click handler takes no action.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

class AboutUSignClickListener implements View.OnClickListener {
    final SettingAboutUSignActivity activity;

    AboutUSignClickListener(SettingAboutUSignActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    }
}
