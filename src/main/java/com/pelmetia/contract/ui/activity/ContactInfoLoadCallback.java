/*
 * Loads a contact's details into PersonnalContactInfoActivity. On success it stores the contact
 * info, appends any companies to the enterprise list, and refreshes the views and the adapter. On
 * a rejected response it shows the server message. The loading dialog is closed on every path.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContactInfoRes;

import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContactInfoLoadCallback implements Callback<IContactInfoRes> {
  final PersonnalContactInfoActivity activity;

  ContactInfoLoadCallback(PersonnalContactInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<IContactInfoRes> call, Response<IContactInfoRes> response) {
    IContactInfoRes body = response.body();
    if (BaseResponse.processData(activity, body)) {
      activity.contactInfo = body.data;
      if (body.data.companys != null) {
        // addAll appends, so companies from an earlier load stay in the list.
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
    // A network failure reuses the login_fail string as its message.
    ToastUtils.showSnackbar(activity.emailText, activity.getResources().getString(R.string.login_fail));
    activity.dismissLoadingDialog();
  }
}
