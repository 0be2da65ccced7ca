/*
 * Retrofit callback for the sign record list. On success it replaces the records with the response
 * data and refreshes the adapter. Every outcome clears the pending call, hides the loading dialog
 * and stops the refresh spinner.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ISignRecordListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SignRecordListCallback implements Callback<ISignRecordListRes> {
    final SignRecordActivity activity;

    SignRecordListCallback(SignRecordActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Call<ISignRecordListRes> call, Response<ISignRecordListRes> response) {
        ISignRecordListRes data = response.body();
        if (BaseResponse.processData(this.activity, data)) {
            // The list is cleared first, so each load replaces the records instead of appending.
            this.activity.records.clear();
            this.activity.records.addAll(data.data);
            if (this.activity.adapter != null) {
                this.activity.adapter.notifyDataSetChanged();
            }
        }
        // Clearing call allows SignRecordRefreshListener to start another load.
        this.activity.call = null;
        this.activity.dismissLoadingDialog();
        // The refresh layout may be null, so the spinner is stopped only when it exists.
        if (this.activity.refreshLayout != null) {
            this.activity.refreshLayout.setRefreshing(false);
        }
    }

    public void onFailure(Call<ISignRecordListRes> call, Throwable t) {
        this.activity.call = null;
        this.activity.dismissLoadingDialog();
        if (this.activity.refreshLayout != null) {
            this.activity.refreshLayout.setRefreshing(false);
        }
    }
}
