/*
 * Retrofit callback for a contact-info request. When BaseResponse.processData accepts the
 * response, it stores the data on ChatActivity and passes the contact's head image path to
 * ChatManager for the current chat target.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContactInfoRes;

import app.util.ChatManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContactInfoCallback implements Callback<IContactInfoRes> {
	final ChatActivity activity;

	ContactInfoCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Call<IContactInfoRes> call, Response<IContactInfoRes> response) {
		IContactInfoRes result = response.body();
		// result.data is read only after processData returns true.
		if (BaseResponse.processData(activity, result)) {
			activity.contactInfo = result.data;
			ChatManager.getInstance().updateMemberHeadImg(activity.chatTarget, activity.contactInfo.actorHeadPath);
		}
	}

	/**
	 * Network failures are ignored, so contactInfo keeps its previous value.
	 */
	@Override
	public void onFailure(Call call, Throwable t) {

	}
}
