/*
 * Retrofit callback for a contract template request from ChatActivity. It clears templateCall and
 * dismisses the loading dialog in both outcomes. It then caches an accepted template by uid and
 * previews it, or shows the server message.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractTemplateInfoRes;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContractTemplateCallback implements Callback<IContractTemplateInfoRes> {
	final ChatActivity activity;
	/**
	 * Passed unchanged to previewTemplate as its second argument.
	 */
	final boolean notify;

	ContractTemplateCallback(ChatActivity activity, boolean notify) {
		this.activity = activity;
		this.notify = notify;
	}

	@Override
	public void onResponse(Call<IContractTemplateInfoRes> call, Response<IContractTemplateInfoRes> response) {
		activity.templateCall = null;
		if (!activity.isFinishing()) {
			activity.dismissLoadingDialog();
		}

		IContractTemplateInfoRes result = response.body();
		if (BaseResponse.processData(activity, result)) {
			// Cached under the template's uid before previewTemplate runs.
			activity.templateCache.put(result.data.uid, result.data);
			activity.previewTemplate(result.data, notify);
		} else if (result != null) {
			ToastUtils.showSnackbar(activity.msgListView, result.message);
		}
	}

	@Override
	public void onFailure(Call<IContractTemplateInfoRes> call, Throwable t) {
		activity.templateCall = null;
		if (!activity.isFinishing()) {
			activity.dismissLoadingDialog();
		}
	}
}
