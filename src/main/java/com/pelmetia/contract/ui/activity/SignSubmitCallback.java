/*
 * Handles the reply to a signature submission from the sign activity. On an accepted reply with a
 * person status, the contract is updated, its stamps rebuilt from the captured lists and scale, a
 * status message sent, the contract posted under 45 and the success screen opened with action 1,
 * then the SMS dialog is reset. A rejected reply is split into contract undo, SMS code error, or
 * anything else. Both callbacks always clear requestCall and close the loading dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import app.anim.StampPageRenderer;
import app.util.EventBus;
import app.util.ToastUtils;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractOptRes;
import contract.sign.ContractInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SignSubmitCallback implements Callback<IContractOptRes> {
    final PDFContractSignActivity activity;
    final ArrayList[] lists;
    final float scale;

    SignSubmitCallback(PDFContractSignActivity activity, ArrayList[] lists, float scale) {
        this.activity = activity;
        this.lists = lists;
        this.scale = scale;
    }

    @Override
    public void onResponse(Call<IContractOptRes> call, Response<IContractOptRes> response) {
        IContractOptRes rs = response.body();
        // A null body skips all handling but still reaches the cleanup below.
        if (rs != null) {
            if (BaseResponse.processData(activity, rs)) {
                // An accepted reply without a person status changes nothing and leaves the user on
                // this screen.
                if (!TextUtils.isEmpty(rs.data.contractPersonStatus)) {
                    activity.contract.personStatus = rs.data.contractPersonStatus;
                    activity.contract.convertStamps(lists, scale);
                    ContractInfo.sendStatusMessage(activity, activity.contract.templateId,
                            activity.contract.contractId, activity.contract.personStatus, activity.contract.stamps);
                    EventBus.post(45, activity.contract);
                    Bundle extra = new Bundle();
                    extra.putInt("action", 1);
                    activity.openActivity(PDFContractSuccessActivity.class, extra);
                    if (activity.smsDialog != null) {
                        activity.smsDialog.reset(activity);
                    }
                }
            } else {
                // Contract undo drops the cached PDF and, 500 ms later, sends an update and
                // reopens the contract; an SMS code error shows the SMS dialog again after 800 ms.
                if (rs.isContractUndo()) {
                    ToastUtils.showSnackbar(activity.sealList, rs.message);
                    StampPageRenderer.deleteCachedPdf(activity, activity.contract.contractId);
                    activity.pdfView.postDelayed(new SignSubmitRefreshTask(this), 500);
                } else if (rs.isSMSCodeException()) {
                    ToastUtils.showSnackbar(activity.sealList, rs.message);
                    activity.sealList.postDelayed(new SignSubmitReloadTask(this), 800);
                } else {
                    ToastUtils.showSnackbar(activity.sealList, rs.message);
                }
            }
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
