/*
 * Handles the server's reply to a contract create request from the edit screen. When
 * BaseResponse.processData accepts the reply, it copies the returned pid, cid and person status
 * into the activity's contractDraft and deletes the cached PDF for that contract. Depending on
 * uploadProgress, it then either posts the contract under event code 41 and opens the sign screen,
 * or leaves the screen. Every path, whether accepted, rejected or failed, ends by deleting
 * htmlContent.txt, clearing uploadCall and dismissing the loading dialog.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractCreateRes;

import app.anim.StampPageRenderer;
import contract.sign.ContractInfo;
import app.util.EventBus;
import app.util.FileUtils;
import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractCreateCallback2 implements Callback<IContractCreateRes> {
    final PDFContractEditActivity activity;

    ContractCreateCallback2(PDFContractEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IContractCreateRes> call, Response<IContractCreateRes> response) {
        IContractCreateRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            // This check must run before the draft fields are overwritten below, because it reads
            // the old contractId and extra. A draft that already had an id and a CANCEL status is
            // marked new, so the exit choice in ContractOptionSelectListener can delete it.
            if (activity.contractDraft.contractId > 0 && "CANCEL".equals(activity.contractDraft.extra)) {
                activity.isNewContract = true;
            }

            activity.contractDraft.pid = res.data.pid;
            activity.contractDraft.contractId = res.data.cid;
            activity.contractDraft.extra = res.data.contractPersonStatus;

            StampPageRenderer.deleteCachedPdf(activity, activity.contractDraft.contractId);
            // EditClickListener's next step sets uploadProgress to 0, and the save choice in
            // ContractOptionSelectListener sets it to 1.
            if (activity.uploadProgress == 0) {
                //发送
                ContractInfo contractInfo = null;
                // Actions 0, 1 and 10 build the info with first argument 0, and action 11 builds
                // it with 2. Any other action leaves contractInfo null, so nothing is posted and
                // the screen stays open.
                if (activity.contractDraft.action == 0
                        || activity.contractDraft.action == 1
                        || activity.contractDraft.action == 10) {
                    contractInfo = ContractInfo.create(0, res.data.pid);
                } else if (activity.contractDraft.action == 11){
                    contractInfo = ContractInfo.create(2, res.data.pid);
                }

                if (contractInfo != null) {
                    contractInfo.contractId = activity.contractDraft.contractId;
                    contractInfo.personStatus = activity.contractDraft.extra;
                    contractInfo.source = activity.contractDraft.type;
                    contractInfo.contractName = activity.contractDraft.name;
                    contractInfo.sealConfirm = activity.contractDraft.remark;
                    EventBus.post(41, contractInfo);

                    activity.openActivity(PDFContractSignActivity.class);
                }
            } else {
                //仅保存
                activity.onBackPressed();
            }

        } else if (res != null) {
            // If processData rejects the reply and the body is null, no message is shown.
            ToastUtils.showSnackbar(activity.webView, res.message);
        }

        FileUtils.deleteFile("htmlContent.txt");
        activity.uploadCall = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<IContractCreateRes> call, Throwable e) {
        FileUtils.deleteFile("htmlContent.txt");
        activity.uploadCall = null;
        activity.dismissLoadingDialog();
    }
}
