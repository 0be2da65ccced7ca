/*
 * Scrolls the member list to the first entry of the section whose letter was touched on the side
 * bar.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.SideBar;

class DepartmentSideBarListener implements SideBar.OnLetterChangedListener {
    final DepartmentMemberActivity activity;

    DepartmentSideBarListener(DepartmentMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        int position = activity.memberAdapter.getPositionForSection(letter.charAt(0));
        // A position of -1 means no section starts with that letter; the list then stays where it
        // is.
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
