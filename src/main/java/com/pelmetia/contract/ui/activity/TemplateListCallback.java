/*
 * Retrofit callback for a template search page. A successful first page replaces the results and
 * later pages are appended. The callback updates end-of-list state, the footer and the empty view.
 * Every outcome clears the pending call, hides the loading dialog and stops the refresh spinner.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractTemplateRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ToastUtils;

class TemplateListCallback implements Callback<IContractTemplateRes> {
    final SearchTemplateActivity activity;
    final long pageOffset;

    TemplateListCallback(SearchTemplateActivity activity, long pageOffset) {
        this.activity = activity;
        this.pageOffset = pageOffset;
    }

    public void onResponse(Call<IContractTemplateRes> call, Response<IContractTemplateRes> response) {
        IContractTemplateRes data = response.body();
        if (BaseResponse.processData(this.activity, data)) {
            // Offset 0 means a new search, so earlier results are discarded.
            if (this.pageOffset == 0) {
                this.activity.templates.clear();
            }
            this.activity.templates.addAll(data.data);
            // A page with fewer than 20 items marks the end. For example, 20 items keep paging on,
            // while 7 set reachedEnd to true.
            this.activity.reachedEnd = data.data.size() < 20;
            if (this.activity.templateAdapter != null) {
                // The footer shows only while more pages may exist.
                this.activity.templateAdapter.setShowFooter(!this.activity.reachedEnd);
            }
            this.activity.updateEmptyState();
        } else if (data != null) {
            ToastUtils.showSnackbar(this.activity.swipeRefresh, data.message);
        }
        // Clearing searchCall marks that no search request is pending.
        this.activity.searchCall = null;
        this.activity.dismissLoadingDialog();
        if (this.activity.swipeRefresh != null) {
            this.activity.swipeRefresh.setRefreshing(false);
        }
    }

    public void onFailure(Call<IContractTemplateRes> call, Throwable t) {
        this.activity.searchCall = null;
        this.activity.dismissLoadingDialog();
        if (this.activity.swipeRefresh != null) {
            this.activity.swipeRefresh.setRefreshing(false);
        }
    }
}
