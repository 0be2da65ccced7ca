/*
 * Retrofit callback for the contract-creation request. On an accepted response it stores the
 * returned contract data on the activity, moves the local PDF at filePath into the contract_pdf
 * files under a DRAFT tag built from the new contract id, then either goes back (flag true) or
 * posts a ContractInfo event and opens the signing screen. A rejected response with a body shows
 * its message, and a network failure shows an upload-failed snackbar. Every outcome clears the
 * activity's uploading flag so another upload may start.
 */
package com.pelmetia.contract.ui.activity;

import app.util.EventBus;
import app.util.FileUtils;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractCreateRes;

import contract.sign.ContractInfo;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractSubmitCallback implements Callback<IContractCreateRes> {
    final PDFContractCreateImgActivity activity;
    final boolean flag;
    final String filePath;
    final String extra;

    ContractSubmitCallback(PDFContractCreateImgActivity activity, final String filePath, boolean flag, final String extra) {
        this.activity = activity;
        this.filePath = filePath;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public void onResponse(Call<IContractCreateRes> call, Response<IContractCreateRes> response) {
        IContractCreateRes res = response.body();
        if (BaseResponse.processData(this.activity, res)) {
            this.activity.contractInfo = res.data;
            // The tag pairs the new contract id with the DRAFT state, so the stored file is named
            // for this contract rather than for the temporary path.
            String tag = ContractInfo.buildContractTag(res.data.cid, "DRAFT");
            File target = FileUtils.getFile(this.activity, "contract_pdf", tag);
            File src = new File(this.filePath);
            // The result of renameTo is not checked, so the flow continues whether or not the file
            // moved.
            src.renameTo(target);
            // flag true ends the flow by leaving the screen; false carries the new contract on
            // into signing.
            if (flag) {
                this.activity.onBackPressed();
            } else {
                // The event's ContractInfo is built from the person id, then given the contract
                // id, person status and the name passed in as extra.
                ContractInfo info = ContractInfo.create(0, res.data.pid);
                info.contractId = res.data.cid;
                info.personStatus = res.data.contractPersonStatus;
                info.contractName = extra;
                // Posted under event code 41 before the signing screen is opened.
                EventBus.post(41, info);
                this.activity.openActivity(PDFContractSignActivity.class);
            }
        } else if(res != null) {
            ToastUtils.showSnackbar(activity.listView, res.message);
        }
        // Reached on every response path, accepted or not.
        this.activity.dismissLoadingDialog();
        this.activity.uploading = false;
    }

    @Override
    public void onFailure(Call<IContractCreateRes> call, Throwable thrown) {
        this.activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.listView, R.string.uploaded_image_fail);
        this.activity.uploading = false;
    }
}
