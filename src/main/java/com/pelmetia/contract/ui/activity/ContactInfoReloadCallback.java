/*
 * Handles a contact details response for PersonnalContactInfoActivity. An accepted body replaces
 * contactInfo, adds its companies to enterprises and triggers updateViews and an adapter refresh.
 * A rejected body shows body.message, if there is a body. Success, rejection and network failure
 * all end by closing the loading dialog.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContactInfoRes;

import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContactInfoReloadCallback implements Callback<IContactInfoRes> {
  final PersonnalContactInfoActivity activity;

  ContactInfoReloadCallback(PersonnalContactInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<IContactInfoRes> call, Response<IContactInfoRes> response) {
    IContactInfoRes body = response.body();
    if (BaseResponse.processData(activity, body)) {
      activity.contactInfo = body.data;
      if (body.data.companys != null) {
        // enterprises is not cleared first, so entries from earlier responses remain alongside the
        // new ones.
        activity.enterprises.addAll(body.data.companys);
      }
      activity.updateViews();
      activity.enterpriseAdapter.notifyDataSetChanged();
    } else {
      if (body != null) {
        ToastUtils.showSnackbar(activity.emailText, body.message);
      }
    }
    activity.dismissLoadingDialog();
  }

  @Override
  public void onFailure(Call call, Throwable t) {
    // A failed call shows the login_fail text, not a contact-specific message.
    ToastUtils.showSnackbar(activity.emailText, activity.getResources().getString(R.string.login_fail));
    activity.dismissLoadingDialog();
  }
}
