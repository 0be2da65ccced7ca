/*
 * IM SDK callback for the future-friend list of the new-friends screen. It stores the list's meta,
 * indexes each item by identifier in futureItemMap, and passes the comma-joined identifiers to
 * getUserInfoByIds; FriendListCallback later pairs returned users with items from that map. An
 * empty list or an error shows the empty text, hides the refresh layout and closes the loading
 * dialog, and an error also shows a login-failure snackbar.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import app.util.StringUtils;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

class FriendFutureCallback implements TIMValueCallBack {
    final NewFriendActivity activity;

    FriendFutureCallback(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        handleFutureList((TIMGetFriendFutureListSucc)o);
    }

    public void handleFutureList(TIMGetFriendFutureListSucc data){
        activity.futureMeta = data.getMeta();
        activity.futureMeta.getPendencyUnReadCnt();
        List<TIMFriendFutureItem> futureList = data.getItems();
        List<String> identifierList = new ArrayList<>();
        for(TIMFriendFutureItem item : futureList) {
            // futureItemMap is not cleared here, so items from earlier loads remain; a repeated
            // identifier overwrites its earlier item but is added to the list again.
            activity.futureItemMap.put(item.getIdentifier(), item);
            identifierList.add(item.getIdentifier());
        }
        // Only a non-empty list triggers the user lookup, so the loading dialog is then left open
        // for the next callback to close.
        if(identifierList.size() > 0) {
            String identifiers = StringUtils.join(identifierList, ",");
            activity.getUserInfoByIds(identifiers);
        } else {
            activity.emptyText.setVisibility(View.VISIBLE);
            activity.refreshLayout.setVisibility(View.GONE);
            if(activity.refreshLayout != null) activity.refreshLayout.setRefreshing(false);
            activity.dismissLoadingDialog();
        }
    }
    @Override
    public void onError(int i, String s) {
        activity.dismissLoadingDialog();
        activity.emptyText.setVisibility(View.VISIBLE);
        activity.refreshLayout.setVisibility(View.GONE);
        if(activity.refreshLayout != null) activity.refreshLayout.setRefreshing(false);
        ToastUtils.showSnackbar(activity.emptyText, activity.getResources().getString(R.string.login_fail));
    }
}
