/*
 * Filters the delete-member list each time the search text changes, showing either the matches or
 * the full list.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pelmetia.contract.http.model.GroupMember;

import java.util.ArrayList;

/**
 * 搜索功能
 *
 */
class SearchTextWatcher implements TextWatcher {
    final DeleteGroupMemberActivity activity;

    SearchTextWatcher(DeleteGroupMemberActivity activity) {
        this.activity = activity;
    }

    //---------------------------文本发生变化监听器--------------------------
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // 搜索算法
    @Override
    public void afterTextChanged(Editable s) {
        String key = activity.edtSearch.getText().toString();
        if (key.length() > 0) {
            // The result of filterMembers is cast to ArrayList, so it must be one. The empty-state
            // layout shows when no member matches.
            activity.searchResult = (ArrayList<GroupMember>) activity.filterMembers(key);
            activity.noMessageLayout.setVisibility(activity.searchResult.size() > 0 ? View.GONE : View.VISIBLE);
            activity.adapter.setMembers(activity.searchResult);
        } else {
            activity.noMessageLayout.setVisibility(View.GONE);
            // Clearing the search hides the empty-state layout and restores allMembers after
            // refreshCheckedState has run.
            activity.refreshCheckedState();
            activity.adapter.setMembers(activity.allMembers);
        }
        // In both cases the list scrolls back to its first row.
        activity.lvMember.setSelection(0);
    }

}
