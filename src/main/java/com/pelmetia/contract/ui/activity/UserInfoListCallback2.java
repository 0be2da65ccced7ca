/*
 * Retrofit callback that reloads ChatActivity's groupUsers from a user-list response and, when the
 * response is accepted, shows the send menu.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IUserInfoListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserInfoListCallback2 implements Callback<IUserInfoListRes> {
	final ChatActivity activity;

	UserInfoListCallback2(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Call<IUserInfoListRes> call, Response<IUserInfoListRes> response) {
		IUserInfoListRes result = response.body();
		// Cleared before the check, so a rejected response leaves groupUsers empty and skips
		// showSendMenu.
		activity.groupUsers.clear();
		if (BaseResponse.processData(activity, result)) {
			activity.groupUsers.addAll(result.data);
			activity.showSendMenu();
		}
		// Runs in every onResponse case, so the loading dialog closes whether or not the response
		// was accepted; onFailure leaves groupUsers unchanged.
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(Call call, Throwable t) {
		activity.dismissLoadingDialog();
	}
}
