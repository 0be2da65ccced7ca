/*
 * Retrofit callback for a contract-info request started from SystemMsgActivity. On an accepted
 * response it builds a ContractInfo from the returned data, publishes it as event 41 and opens the
 * PDF preview. On a rejected response it shows the server's message instead. Both paths first
 * clear loadCall and close the loading dialog if the activity is still alive.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractInfoRes;

import app.contact.api.ContractApi;
import app.util.EventBus;
import app.util.ToastUtils;
import contract.sign.ContractInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractInfoCallback implements Callback<IContractInfoRes> {

    final SystemMsgActivity activity;

    ContractInfoCallback(SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IContractInfoRes> call, Response<IContractInfoRes> response) {
        // Cleared first; SystemMsgDismissListener cancels loadCall only while it is non-null.
        activity.loadCall = null;
        if (!activity.isFinishing()) {
            activity.dismissLoadingDialog();
        }
        IContractInfoRes body = response.body();
        if (BaseResponse.processData(activity, body)) {
            ContractInfo contractInfo = ContractInfo.create(1, body.data.pid);
            contractInfo.applyManagerInfo(body.data);
            // The event is posted before the preview activity is opened.
            EventBus.post(41, contractInfo);
            if (!activity.isFinishing()) {
                activity.openActivity(PDFContractPreviewActivity.class);
                // The remind request is sent only when the activity is not finishing and the
                // returned data asks for a reminder.
                if (body.data.isRemind()) {
                    ContractApi.remindContract(activity.getApplicationContext(), body.data.contractId, body.data.pid);
                }
            }
        } else {
            if (body != null) {
                ToastUtils.showSnackbar(activity.recyclerView, body.message);
            }
        }
    }

    @Override
    public void onFailure(Call<IContractInfoRes> call, Throwable t) {
        activity.loadCall = null;
        if (!activity.isFinishing()) {
            activity.dismissLoadingDialog();
        }
    }
}
