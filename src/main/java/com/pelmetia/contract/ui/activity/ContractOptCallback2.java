/*
 * Handles the reply to a contract operation request from the edit screen, keeping the contract id
 * and pid the request was made for. When processData accepts the reply, it deletes that contract's
 * cached PDF and sends the open message for the same pid and contractId.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractOptRes;

import app.anim.StampPageRenderer;
import contract.sign.ContractInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractOptCallback2 implements Callback<IContractOptRes> {
    final PDFContractEditActivity activity;
    final long contractId;
    final long pid;

    ContractOptCallback2(PDFContractEditActivity activity, long contractId, long pid){
        this.activity = activity;
        this.contractId = contractId;
        this.pid = pid;
    }

    @Override
    public void onResponse(Call<IContractOptRes> call, Response<IContractOptRes> response) {
        IContractOptRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            StampPageRenderer.deleteCachedPdf(activity, contractId);
            ContractInfo.sendOpenMessage(activity, pid, contractId);
        }
        // The dialog is dismissed and the screen closed on every outcome: success, a rejected
        // reply or a failed call.
        activity.dismissLoadingDialog();
        activity.onBackPressed();
    }

    @Override
    public void onFailure(Call<IContractOptRes> call, Throwable e) {
        activity.dismissLoadingDialog();
        activity.onBackPressed();
    }
}
