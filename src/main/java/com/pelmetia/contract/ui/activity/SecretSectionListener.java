/*
 * Scrolls the secret-chat friend list to the first row of the side-bar letter through
 * friendAdapter, using the letter's first character and ignoring a position of -1.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.SideBar;

class SecretSectionListener implements SideBar.OnLetterChangedListener {

    final LaunchSecretChatActivity activity;

    SecretSectionListener(LaunchSecretChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String s) {
        int position = activity.friendAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
