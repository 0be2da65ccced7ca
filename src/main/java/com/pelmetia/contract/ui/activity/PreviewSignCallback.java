/*
 * Handles the reply to a create request made from the preview screen. An accepted reply builds
 * recipientContract from the returned pid, cid and person status, stores signPath as its contract
 * name, posts it under event code 41 and opens the sign screen. A rejected reply that has a body
 * shows its message, and a failed call shows the upload failure text.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractCreateRes;

import contract.sign.ContractInfo;
import app.util.EventBus;
import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PreviewSignCallback implements Callback<IContractCreateRes> {
    final String signPath;
    final PDFContractPreviewActivity activity;

    PreviewSignCallback(PDFContractPreviewActivity activity, String signPath){
        this.activity = activity;
        this.signPath = signPath;
    }

    @Override
    public void onResponse(Call<IContractCreateRes> call, Response<IContractCreateRes> response) {
        IContractCreateRes res = response.body();
        if (BaseResponse.processData(activity, res)) {

            // Only these fields are set, unlike ContractCreateCallback2; source and sealConfirm
            // stay as create leaves them.
            activity.recipientContract = ContractInfo.create(
                    0
                    , res.data.pid);
            activity.recipientContract.contractId = res.data.cid;
            activity.recipientContract.personStatus = res.data.contractPersonStatus;
            activity.recipientContract.contractName = signPath;

            EventBus.post(41, activity.recipientContract);
            activity.openActivity(PDFContractSignActivity.class);
        } else if (res != null) {
            ToastUtils.showSnackbar(activity.pdfView, res.message);
        }

        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<IContractCreateRes> call, Throwable e) {
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.pdfView, R.string.uploaded_image_fail);
    }
}
