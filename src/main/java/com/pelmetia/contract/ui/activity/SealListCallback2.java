/*
 * Loads the seal list into SealManageListActivity: a successful reply replaces the whole list and
 * refreshes the adapter and the empty view. Every reply, successful or not, then clears the
 * in-flight call, hides the loading dialog and stops the pull-to-refresh spinner.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ISealListRes;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SealListCallback2 implements Callback<ISealListRes> {
    final SealManageListActivity activity;
    SealListCallback2(SealManageListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onResponse(Call<ISealListRes> call, Response<ISealListRes> response) {
        final ISealListRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            // Clearing before adding replaces the list rather than appending to it, so a refresh
            // never duplicates seals; null data leaves an empty list.
            activity.seals.clear();
            if (res.data != null){
                activity.seals.addAll(res.data);
            }
            if (activity.adapter != null) {
                activity.adapter.refresh();
            }
            activity.updateEmptyView();
        }else{
            if (res != null) {
                ToastUtils.showSnackbar(activity.recyclerView, res.message);
            }
        }

        // These steps run after the data update on both paths; SealManageRefreshListener only
        // starts a new load once call is null.
        activity.call = null;
        activity.dismissLoadingDialog();
        if (activity.refreshLayout != null) {
            activity.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(Call<ISealListRes> call, Throwable t) {
        activity.call = null;
        activity.dismissLoadingDialog();
        if (activity.refreshLayout != null) {
            activity.refreshLayout.setRefreshing(false);
        }
    }
}
