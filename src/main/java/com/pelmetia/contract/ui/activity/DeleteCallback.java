/*
 * Handles the reply to deleting one enterprise from the managed list. Both outcomes clear loadCall
 * and close the loading dialog. An accepted reply removes the entry at the stored position and
 * refreshes the adapter and the empty state. A rejected non-null body shows its message.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteCallback implements Callback<BaseResponse> {
    final EnterpriseManageListActivity activity;

    /**
     * Index into activity.enterprises captured when the delete was confirmed. It is used
     * unchanged, so the list must not have shifted in the meantime.
     */
    final int position;

    DeleteCallback(EnterpriseManageListActivity enterprisemanagelistactivity, int i) {
        activity = enterprisemanagelistactivity;
        position = i;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable throwable) {
        activity.loadCall = null;
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.refreshLayout, R.string.error_net_connect);
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.loadCall = null;
        activity.dismissLoadingDialog();
        BaseResponse baseresponse = response.body();
        if (BaseResponse.processData(activity, baseresponse))
        {
            activity.enterprises.remove(position);
            if (activity.listAdapter != null)
            {
                activity.listAdapter.notifyDataSetChanged();
            }
            activity.refreshEmptyState();
            return;
        }
        if (baseresponse != null)
        {
            ToastUtils.showSnackbar(activity.refreshLayout, baseresponse.message);
        }
    }
}
