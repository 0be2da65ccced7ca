/*
 * Handles the server reply to sending a contract from RecipientsListActivity. Every reply first
 * clears activity.call and closes the loading dialog. A processed success records the returned
 * person status, the actor id and the confirming phone on the contract, and then either hands off
 * to ContractInfo or opens PDFContractSuccessActivity, depending on fromSendContract. An SMS-code
 * error reopens the SMS dialog 800 ms later through ContractSendRetryRunnable, and any other
 * rejected reply only shows its message.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractSendRes;

import app.account.AccountSession;
import app.anim.StampPageRenderer;
import app.util.ChatStateStore;
import app.util.EventBus;
import app.util.ToastUtils;
import contract.sign.ContractInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractSendCallback implements Callback<IContractSendRes> {
    final RecipientsListActivity activity;
    final String phone;

    ContractSendCallback(RecipientsListActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResponse(Call<IContractSendRes> call, Response<IContractSendRes> response) {
        // Resetting call means the activity no longer holds this request once it has answered.
        activity.call = null;
        activity.dismissLoadingDialog();
        IContractSendRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            // The stored code record is cleared only on success, so a failed send keeps it.
            if (null != activity.smsDialog) {
                activity.smsDialog.clearCodeRecord(activity);
            }
            activity.notifyRecipients();
            ChatStateStore.getInstance(activity.getApplicationContext())
                    .remove("temp.contract.recipients");
            activity.contract.personStatus = res.data.contractPersonStatus;
            activity.contract.userId = AccountSession.getInstance().getActorId(activity);
            activity.contract.sealConfirm = phone;

            // A COMPLETE status deletes the cached PDF for this contract id.
            if ("COMPLETE".equals(activity.contract.personStatus)) {
                StampPageRenderer.deleteCachedPdf(activity, activity.contract.contractId);
            }

            if (activity.fromSendContract) {
                ContractInfo.sendContractMaps(activity, activity.contract.contractId, phone,
                        res.data.contractToUser);
                ContractInfo.sendUpdate(activity);
            } else {
                EventBus.post(45, activity.contract);
                Bundle bundle = new Bundle();
                bundle.putInt("action", 0);
                activity.openActivity(PDFContractSuccessActivity.class, bundle);
            }
        } else if (null != res && res.isSMSCodeException()) {
            // showSmsDialog runs 800 ms after the snackbar appears, posted on listView's message
            // queue.
            ToastUtils.showSnackbar(activity.listView, res.message);
            activity.listView.postDelayed(
                    new ContractSendRetryRunnable(this), 800L);
        } else if (res != null) {
            ToastUtils.showSnackbar(activity.listView, res.message);
        }
    }

    @Override
    public void onFailure(Call<IContractSendRes> call, Throwable t) {
        // A network failure also resets call and closes the dialog before showing
        // error_net_connect.
        activity.call = null;
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.listView, R.string.error_net_connect);
    }
}
