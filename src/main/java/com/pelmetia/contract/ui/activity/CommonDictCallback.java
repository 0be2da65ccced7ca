/*
 * Receives a dictionary list fetched for EnterpriseCAFillInfoActivity. Depending on the type it
 * was created with, it stores the list as the industry or the scale list and opens the matching
 * choice dialog.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ICommonDictRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommonDictCallback implements Callback<ICommonDictRes> {

    final EnterpriseCAFillInfoActivity activity;
    final String type;
    
    CommonDictCallback(EnterpriseCAFillInfoActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(Call<ICommonDictRes> call, Response<ICommonDictRes> response) {
        ICommonDictRes iCommonDictRes = response.body();
        if (BaseResponse.processData(activity, iCommonDictRes)) {
            // Types other than "industry" and "scale" store no list and show no dialog.
            if ("industry".equals(type)) {
                activity.industryList = iCommonDictRes.data;
                activity.showIndustryDialog();
            } else if ("scale".equals(type)) {
                activity.scaleList = iCommonDictRes.data;
                activity.showScaleDialog();
            }
        }
        // Runs on every reply, valid or not, so the loading dialog is cleared and the stored call
        // reference released on both branches.
        activity.dismissLoadingDialog();
        activity.call = null;
    }

    @Override
    public void onFailure(Call<ICommonDictRes> call, Throwable t) {
        activity.dismissLoadingDialog();
        activity.call = null;
    }
}
