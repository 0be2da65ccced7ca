/*
 * Merges one page of contract search results into the activity's list and updates which views
 * show. A cursorTime of 0 marks a first page and replaces the list, while any other cursor
 * appends. Both outcomes clear searchCall and close the loading dialog, and a failure also shows a
 * network-error toast.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractListRes;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for contract list search API.
 */
class SearchContractListCallback implements Callback<IContractListRes> {

    final SearchContractActivity activity;
    final long cursorTime;
    final boolean showEmptyHint;

    SearchContractListCallback(SearchContractActivity activity, long cursorTime, boolean showEmptyHint) {
        this.activity = activity;
        this.cursorTime = cursorTime;
        this.showEmptyHint = showEmptyHint;
    }

    @Override
    public void onResponse(Call<IContractListRes> call, Response<IContractListRes> response) {
        IContractListRes resp = response.body();
        if (BaseResponse.processData(activity, resp)) {
            if (cursorTime == 0) {
                activity.contractList.clear();
            }
            activity.contractList.addAll(resp.data);
            // A page with fewer than 20 items sets searchMode, which stops
            // ContractListScrollListener from asking for more. For example, 20 items keep paging
            // on and 7 stop it.
            activity.searchMode = resp.data.size() < 20;
            if (activity.contractListAdapter != null) {
                // The adapter is told whether more can load and whether this reply was a first
                // page.
                activity.contractListAdapter.setLoadState(!activity.searchMode, cursorTime == 0);
            }

            // Results show when there is query text or showEmptyHint and the list is non-empty.
            // Empty text without showEmptyHint keeps the current views. Otherwise the no-message
            // layout replaces the list.
            if ((!TextUtils.isEmpty(activity.searchEditText.getText().toString()) || showEmptyHint) && activity.contractList.size() > 0) {
                activity.recyclerView.setVisibility(View.VISIBLE);
                activity.noMessageLayout.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(activity.searchEditText.getText().toString()) && !showEmptyHint) {
                // keep current state
            } else {
                activity.noMessageLayout.setVisibility(View.VISIBLE);
                activity.recyclerView.setVisibility(View.GONE);
            }
        }
        activity.searchCall = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<IContractListRes> call, Throwable t) {
        ToastUtils.showToastResource(activity.searchEditText, R.string.error_net_connect);
        activity.searchCall = null;
        activity.dismissLoadingDialog();
    }
}
