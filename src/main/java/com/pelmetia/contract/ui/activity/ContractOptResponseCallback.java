/*
 * Handles the server's reply to a contract operation sent from the preview activity, keyed by the
 * request path it was created with. The body goes through BaseResponse.processData and its message
 * is shown; on success the activity's contract is updated and follow-up work is posted on the PDF
 * view 800 ms later through small Runnable classes that call back into the activity. Whatever the
 * outcome, downloadCall is cleared and the loading dialog closed.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;

import app.anim.StampPageRenderer;
import app.util.ToastUtils;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractOptRes;
import contract.sign.ContractInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractOptResponseCallback implements Callback<IContractOptRes> {
    final PDFContractPreviewActivity activity;
    /**
     * Request path that produced this reply; it selects which success branch runs.
     */
    final String action;

    ContractOptResponseCallback(PDFContractPreviewActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResponse(Call<IContractOptRes> call, Response<IContractOptRes> res) {
        IContractOptRes baseResponse = res.body();
        BaseResponse.processData(activity, baseResponse);
        if (baseResponse != null) {
            ToastUtils.showSnackbar(activity.pdfView, baseResponse.message);
            if (baseResponse.isSuccess()) {
                // After a delete the cached PDF is dropped and, after the delay, an open message
                // is sent for this contract.
                if ("contract/v_1_0_0/contract/deleteContractForRelay".equals(action)) {
                    StampPageRenderer.deleteCachedPdf(activity, activity.contract.contractId);
                    activity.pdfView.postDelayed(new SealSyncTask(this), 800);
                } else {
                    // For other actions a NOREMIND message is built and filled only with fields
                    // the server returned non-empty, so empty fields leave the contract's current
                    // values alone.
                    if (baseResponse.data != null) {
                        ContractInfo.ContractMessage message = ContractInfo.newMessage(activity.contract.templateId,
                                activity.contract.contractId);
                        message.setRemindType("NOREMIND");
                        if (!TextUtils.isEmpty(baseResponse.data.contractPersonStatus)) {
                            activity.contract.personStatus = baseResponse.data.contractPersonStatus;
                            message.setRemindMode(baseResponse.data.contractPersonStatus);
                            // A COMPLETE status also drops the cached PDF for this contract.
                            if ("COMPLETE".equals(activity.contract.personStatus)) {
                                StampPageRenderer.deleteCachedPdf(activity, activity.contract.contractId);
                            }
                        }
                        if (!TextUtils.isEmpty(baseResponse.data.readOnly)) {
                            activity.contract.readOnly = baseResponse.data.readOnly;
                            message.setMessage(baseResponse.data.readOnly);
                        }
                        // The message is broadcast under 1101 whenever data is present, even if
                        // neither field was set.
                        ContractInfo.broadcast(activity, 1101, message);
                    }
                    if ("contract/v_1_0_0/contract/retractContract".equals(action)
                            || "contract/v_1_0_0/contract/refuseContract".equals(action)) {
                        activity.pdfView.postDelayed(new DelayedBackPressTask(this), 800);
                    } else if ("contract/v_1_0_0/contract/tsignContract".equals(action)) {
                        int len = activity.contract.stamps.size();
                        for (int i = 0; i < len; i++) {
                            activity.contract.stamps.get(i).setAckedStamp("ACKED");
                        }
                        if (activity.smsDialog != null) {
                            activity.smsDialog.reset(activity);
                        }
                        activity.pdfView.postDelayed(new DelayedBackPressRetryTask(this), 800);
                    }
                }
            } else if (baseResponse.isContractUndo()) {
                StampPageRenderer.deleteCachedPdf(activity, activity.contract.contractId);
                activity.pdfView.postDelayed(new SealSyncRetryTask(this), 800);
            } else if (baseResponse.isSMSCodeException()) {
                activity.pdfView.postDelayed(new ReloadTask(this), 800);
            }
        }
        // Cleared here and in onFailure, so downloadCall is null again after every reply.
        activity.downloadCall = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<IContractOptRes> call, Throwable t) {
        activity.downloadCall = null;
        activity.dismissLoadingDialog();
    }
}
