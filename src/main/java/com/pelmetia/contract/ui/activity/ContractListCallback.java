/*
 * Handles one page of the pending contract list. An updateTime of 0 marks a fresh load, which
 * empties the list and resets the adapter's load state. Any other value appends the page after the
 * existing contracts. Success and failure both clear the activity's request and hide the loading
 * and swipe-refresh indicators.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractListCallback implements Callback<IContractListRes> {

    final PendingContractListActivity activity;
    final long updateTime;

    ContractListCallback(PendingContractListActivity activity, long updateTime) {
        this.activity = activity;
        this.updateTime = updateTime;
    }

    @Override
    public void onResponse(Call<IContractListRes> call, Response<IContractListRes> response) {
        IContractListRes manager = response.body();
        if (BaseResponse.processData(activity, response.body())) {
            if (this.updateTime == 0) {
                activity.contracts.clear();
                if (activity.contractAdapter != null) activity.contractAdapter.resetLoadState();
            }
            activity.contracts.addAll(manager.data);
            // A page with fewer than 20 items sets otherMode, which stops scroll paging. For
            // example, 20 items keeps paging and 7 stops it.
            activity.otherMode = manager.data.size() < 20;
            if (activity.contractAdapter != null) {
                // Passes whether more pages may follow (the opposite of otherMode) and whether
                // this was a fresh load.
                activity.contractAdapter.setLoadState(!activity.otherMode, this.updateTime == 0);
            }
        }
        // Cleared on every reply, accepted or not, as onFailure also does.
        activity.request = null;
        activity.dismissLoadingDialog();
        if (activity.swipeRefresh != null) {
            activity.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(Call<IContractListRes> call, Throwable t) {
        activity.request = null;
        activity.dismissLoadingDialog();
        if (activity.swipeRefresh != null) {
            activity.swipeRefresh.setRefreshing(false);
        }
    }
}
