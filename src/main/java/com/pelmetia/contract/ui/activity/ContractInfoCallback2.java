/*
 * Retrofit callback for a contract-info request started from ChatActivity. Both outcomes clear
 * activity.contractCall and dismiss the loading dialog if the activity is still alive. On an
 * accepted response it builds a ContractInfo, posts it as EventBus event 41, opens the PDF preview
 * and may send a reminder. Otherwise it shows the server message in a snackbar.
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

class ContractInfoCallback2 implements Callback<IContractInfoRes> {
	final ChatActivity activity;

	ContractInfoCallback2(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Call<IContractInfoRes> call, Response<IContractInfoRes> response) {
		// Cleared before the dialog is dismissed, so a dismiss listener such as
		// RequestDismissListener finds null and does not cancel a call that has already finished.
		activity.contractCall = null;
		if (!activity.isFinishing()) {
			activity.dismissLoadingDialog();
		}

		IContractInfoRes result = response.body();
		if (BaseResponse.processData(activity, result)) {
			ContractInfo info = ContractInfo.create(1, result.data.pid);
			info.applyManagerInfo(result.data);
			// Posted before PDFContractPreviewActivity is opened, and posted even when the
			// activity is finishing.
			EventBus.post(41, info);

			if (!activity.isFinishing()) {
				activity.openActivity(PDFContractPreviewActivity.class);
				// The reminder is sent only when the response flags it and the activity has not
				// started finishing.
				if (result.data.isRemind()) {
					ContractApi.remindContract(activity.getApplicationContext(), result.data.contractId, result.data.pid);
				}
			}
		} else if (result != null) {
			ToastUtils.showSnackbar(activity.msgListView, result.message);
		}
	}

	@Override
	public void onFailure(Call<IContractInfoRes> call, Throwable t) {
		activity.contractCall = null;
		if (!activity.isFinishing()) {
			activity.dismissLoadingDialog();
		}
	}
}
