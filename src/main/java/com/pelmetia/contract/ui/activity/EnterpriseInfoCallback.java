/*
 * Retrofit callback that routes SystemMsgActivity by the enterprise's certification status. An
 * uncertified or a certified enterprise is posted as event 19 and the matching screen opens. Any
 * other status shows an audit notice.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IEnterpriseInfoRes;

import app.util.EventBus;
import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EnterpriseInfoCallback implements Callback<IEnterpriseInfoRes> {

    final SystemMsgActivity activity;

    EnterpriseInfoCallback(SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IEnterpriseInfoRes> call, Response<IEnterpriseInfoRes> response) {
        activity.queryCall = null;
        IEnterpriseInfoRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            EnterpriseInfo model = res.data;
            // equals is called on the field itself, so certificationStatus must be non-null here;
            // both literals are matched exactly, including case.
            if (model.certificationStatus.equals("UNCERTIFICATED")) {
                EventBus.post(19, model);
                activity.openActivity(EnterpriseCertificateActivity.class, true, 19);

            } else if (model.certificationStatus.equals("CERTIFICATED")) {
                EventBus.post(19, model);
                activity.openActivity(EnterpriseCertificateDisplayActivity.class);
            } else {
                ToastUtils.showSnackbarResource(activity.leftText, R.string.audit);
            }
        }
        // Reached for accepted and rejected responses alike; a network failure closes the dialog
        // in onFailure and shows no message.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<IEnterpriseInfoRes> call, Throwable t) {
        activity.queryCall = null;
        activity.dismissLoadingDialog();
    }
}
