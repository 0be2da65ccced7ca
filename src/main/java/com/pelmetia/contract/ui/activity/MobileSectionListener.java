/*
 * Jumps the mobile contacts list to the first row of the letter picked on the side bar, using only
 * the letter's first character. A position of -1 from the adapter leaves the list where it is.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.SideBar;

class MobileSectionListener implements SideBar.OnLetterChangedListener {

    final MobileContactsActivity activity;

    MobileSectionListener(MobileContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        int position = activity.adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
