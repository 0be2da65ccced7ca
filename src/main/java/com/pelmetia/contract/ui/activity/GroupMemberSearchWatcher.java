package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

/**
 * Filters the group member list as the search text changes. A non-empty query gives the adapter
 * the filterMembers result and shows the empty layout when nothing matches. Clearing the text
 * restores the full members list and hides the empty layout.
 */
class GroupMemberSearchWatcher implements TextWatcher {
    final GroupMemberActivity activity;

    GroupMemberSearchWatcher(GroupMemberActivity groupmemberactivity) {
        activity = groupmemberactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is read back from searchEdit, not from the Editable passed in.
        String s = activity.searchEdit.getText().toString();
        if (s.length() > 0)
        {
            // The cast expects filterMembers to return an ArrayList.
            ArrayList arraylist = (ArrayList) activity.filterMembers(s);
            // Show the empty view only when nothing matches
            int visibility;
            if (arraylist.size() <= 0)
            {
                visibility = View.VISIBLE;
            } else
            {
                visibility = View.GONE;
            }
            activity.emptyLayout.setVisibility(visibility);
            activity.memberAdapter.setMembers(arraylist);
            return;
        } else
        {
            activity.emptyLayout.setVisibility(View.GONE);
            // The adapter is handed activity.members itself, not a filtered copy.
            activity.memberAdapter.setMembers(activity.members);
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
