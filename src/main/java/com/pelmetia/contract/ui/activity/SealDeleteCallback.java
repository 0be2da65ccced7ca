/*
 * Handles the server reply to deleting a seal from SealManageListActivity's list. On success, the
 * position captured when the delete was confirmed is removed from the activity's seals. The
 * adapter and empty view are then refreshed. Failures show the server message or a network error.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SealDeleteCallback implements Callback<BaseResponse> {
    final SealManageListActivity activity;
    /**
     * Index into activity.seals taken when the delete was confirmed; it only points at the right
     * seal if the list has not changed while the request ran.
     */
    final int position;
    SealDeleteCallback(SealManageListActivity activity, int position){
        this.activity=activity;
        this.position=position;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Cleared on every reply, so the activity no longer sees a request in flight.
        activity.call = null;
        activity.dismissLoadingDialog();
        final BaseResponse res=response.body();
        if (BaseResponse.processData(activity, res)) {
            activity.seals.remove(position);
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            // Called after removal, so the empty view appears when the last seal is deleted.
            activity.updateEmptyView();
            ToastUtils.showSnackbarResource(activity.recyclerView, R.string.delete_success);
        }else {
            if (res != null) {
                ToastUtils.showSnackbar(activity.recyclerView, res.message);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        activity.call = null;
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.recyclerView, R.string.error_net_connect);
    }

}
