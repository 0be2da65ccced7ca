/*
 * Scrolls the ColleagueFragment list to the section for the letter touched on the side bar. The
 * first character of the letter string is the section key, so the string must not be empty.
 */
package app.contract.list;

import com.pelmetia.contract.widgets.SideBar;

class SideBarSectionListener implements SideBar.OnLetterChangedListener {
    final ColleagueFragment owner;

    SideBarSectionListener(ColleagueFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLetterChanged(String letter) {
        int section = owner.adapter.getPositionForSection(letter.charAt(0));
        // -1 means the adapter has no such section, and the list stays where it is.
        if (section != -1) {
            owner.listView.setSelection(section);
        }
    }
}
