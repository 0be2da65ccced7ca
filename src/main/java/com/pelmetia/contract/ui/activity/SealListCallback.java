/*
 * Handles the seal list reply for the sign activity. hasSigned is reset to false first and set to
 * true only when processData accepts the reply, after the seal list has been replaced with the
 * returned data (or emptied when data is null) and the adapter refreshed.
 */
package com.pelmetia.contract.ui.activity;

import app.util.ToastUtils;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ISealListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SealListCallback implements Callback<ISealListRes> {
    final PDFContractSignActivity activity;

    SealListCallback(PDFContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ISealListRes> call, Response<ISealListRes> response) {
        activity.hasSigned = false;
        ISealListRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            activity.seals.clear();
            if (res.data != null) {
                activity.seals.addAll(res.data);
            }
            if (activity.sealAdapter != null) {
                activity.sealAdapter.refresh();
            }
            activity.hasSigned = true;
        } else if (res != null) {
            ToastUtils.showSnackbar(activity.sealList, res.message);
        }
        // Runs on every outcome so the add views follow the new hasSigned value; requestCall is
        // cleared so a later tap can load again.
        activity.refreshAddVisibility();
        activity.requestCall = null;
    }

    @Override
    public void onFailure(Call<ISealListRes> call, Throwable t) {
        activity.requestCall = null;
        activity.hasSigned = false;
        activity.refreshAddVisibility();
    }
}
