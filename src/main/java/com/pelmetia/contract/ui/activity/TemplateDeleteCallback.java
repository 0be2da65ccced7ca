package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for deleteTemplate. On success, removes item from list and updates adapter.
 */
class TemplateDeleteCallback implements Callback<BaseResponse> {

    final SearchTemplateActivity activity;
    /**
     * This is the index into templates at the time of the request, and it must still point at the
     * same item when the response arrives.
     */
    final int position;

    TemplateDeleteCallback(SearchTemplateActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse res = response.body();
        if (res != null) {
            // The server message is shown for any body, whether or not processData accepts it.
            ToastUtils.showSnackbar(activity.recyclerView, res.message);
            if (BaseResponse.processData(activity, res)) {
                activity.templates.remove(position);
                if (activity.templateAdapter != null) {
                    // The load-more footer follows reachedEnd, which a delete does not change.
                    activity.templateAdapter.setShowFooter(!activity.reachedEnd);
                }
                activity.updateEmptyState();
            }
        }
        // A null body only closes the loading dialog.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.recyclerView, R.string.error_net_connect);
    }
}
