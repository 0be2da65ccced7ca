package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.SideBar;

/**
 * Jumps the list to the first entry of the touched letter; -1 leaves it where it is.
 */
class GroupSideBarListener implements SideBar.OnLetterChangedListener {

    final LaunchGroupChatActivity activity;

    GroupSideBarListener(LaunchGroupChatActivity activity) {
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
