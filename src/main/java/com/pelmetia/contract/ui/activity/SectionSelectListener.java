/*
 * Scrolls the friend list to the first entry of the letter chosen on the side bar.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.SideBar;

class SectionSelectListener implements SideBar.OnLetterChangedListener {
    final UsignFriendActivity activity;

    SectionSelectListener(UsignFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        // Only the first character is used; -1 means no entry falls under that section, and the
        // list stays where it is.
        int position = this.activity.adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            this.activity.listView.setSelection(position);
        }
    }
}
