/*
 * Handles the reply to a sign-activity request that returns a person status and a read-only value
 * for the contract. An accepted reply updates the status when present; only when readOnly is also
 * present are the stamps rebuilt from the held lists and scale, a stamps message sent, the
 * contract posted on the event bus under 44 and the recipients list opened. The post comes before
 * opening so the new screen can pick the contract up.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;

import app.util.EventBus;
import app.util.ToastUtils;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractOptRes;
import contract.sign.ContractInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SignReadOnlyCallback implements Callback<IContractOptRes> {
    final PDFContractSignActivity activity;
    /**
     * Stamp lists and scale captured when the request was made, used by convertStamps.
     */
    final ArrayList[] lists;
    final float scale;

    SignReadOnlyCallback(PDFContractSignActivity activity, ArrayList[] lists, float scale) {
        this.activity = activity;
        this.lists = lists;
        this.scale = scale;
    }

    @Override
    public void onResponse(Call<IContractOptRes> call, Response<IContractOptRes> response) {
        IContractOptRes rs = response.body();
        if (BaseResponse.processData(activity, rs)) {
            if (!TextUtils.isEmpty(rs.data.contractPersonStatus)) {
                activity.contract.personStatus = rs.data.contractPersonStatus;
            }
            if (!TextUtils.isEmpty(rs.data.readOnly)) {
                activity.contract.readOnly = rs.data.readOnly;
                activity.contract.convertStamps(lists, scale);
                ContractInfo.sendStampsMessage(activity, activity.contract.templateId, activity.contract.contractId,
                        activity.contract.stamps, activity.contract.readOnly);
                EventBus.post(44, activity.contract);
                activity.openActivity(RecipientsListActivity.class);
            }
        } else if (rs != null) {
            ToastUtils.showSnackbar(activity.sealList, rs.message);
        }
        activity.requestCall = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<IContractOptRes> call, Throwable t) {
        activity.requestCall = null;
        activity.dismissLoadingDialog();
    }
}
