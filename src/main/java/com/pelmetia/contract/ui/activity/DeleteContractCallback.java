/*
 * Retrofit callback for deleting a contract from the image screen. On an accepted response it
 * deletes the cached PDF for the person id and sends an open message for the contract and person.
 * On any outcome, including a network failure, it clears the activity's deleteCall, closes the
 * loading dialog and leaves the screen.
 */
package com.pelmetia.contract.ui.activity;

import app.anim.StampPageRenderer;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractOptRes;

import contract.sign.ContractInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteContractCallback implements Callback<IContractOptRes> {
    final PDFContractCreateImgActivity activity;
    final long personId;
    final long contractId;

    DeleteContractCallback(PDFContractCreateImgActivity activity, long personId, long contractId) {
        this.activity = activity;
        this.personId = personId;
        this.contractId = contractId;
    }

    @Override
    public void onResponse(Call<IContractOptRes> call, Response<IContractOptRes> response) {
        if (BaseResponse.processData(this.activity, response.body())) {
            StampPageRenderer.deleteCachedPdf(this.activity, this.personId);
            ContractInfo.sendOpenMessage(this.activity, this.contractId, this.personId);
        }
        // Clearing deleteCall records that no delete request is in flight any more.
        this.activity.deleteCall = null;
        this.activity.dismissLoadingDialog();
        // The screen is left even when the server rejected the delete.
        this.activity.onBackPressed();
    }

    @Override
    public void onFailure(Call<IContractOptRes>call, Throwable thrown) {
        this.activity.deleteCall = null;
        this.activity.dismissLoadingDialog();
        this.activity.onBackPressed();
    }
}
