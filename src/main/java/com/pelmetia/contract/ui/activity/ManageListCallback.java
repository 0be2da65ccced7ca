/*
 * Handles the reply to loading the enterprises the user manages. An accepted reply replaces
 * activity.enterprises with the returned data and refreshes the adapter and the empty state. A
 * rejected non-null body shows its message. Both outcomes clear loadCall, close the loading dialog
 * and stop the swipe indicator.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IEnterpriseManagerRes;

import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ManageListCallback implements Callback<IEnterpriseManagerRes> {
    final EnterpriseManageListActivity activity;

    ManageListCallback(EnterpriseManageListActivity enterprisemanagelistactivity) {
        activity = enterprisemanagelistactivity;
    }

    @Override
    public void onFailure(Call<IEnterpriseManagerRes> call, Throwable throwable) {
        activity.loadCall = null;
        activity.dismissLoadingDialog();
        // refreshLayout is checked for null here and on the success path before the indicator is
        // stopped.
        if (activity.refreshLayout != null)
        {
            activity.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResponse(Call<IEnterpriseManagerRes> call, Response<IEnterpriseManagerRes> response) {
        IEnterpriseManagerRes ienterprisemanagerres = response.body();
        if (BaseResponse.processData(activity, ienterprisemanagerres))
        {
            activity.enterprises.clear();
            // When data is null, the list is left empty and the empty state is still refreshed.
            if (ienterprisemanagerres.data != null)
            {
                activity.enterprises.addAll(ienterprisemanagerres.data);
            }
            if (activity.listAdapter != null)
            {
                activity.listAdapter.refresh();
            }
            activity.refreshEmptyState();
        } else
        if (ienterprisemanagerres != null)
        {
            ToastUtils.showSnackbar(activity.refreshLayout, ienterprisemanagerres.message);
        }
        // loadCall is cleared on every path so that ManageListRefreshListener can start a new load
        // on the next swipe.
        activity.loadCall = null;
        activity.dismissLoadingDialog();
        if (activity.refreshLayout != null)
        {
            activity.refreshLayout.setRefreshing(false);
        }
    }
}
