/*
 * Stores the head photo path and certification status returned for one phone number. On a
 * processed reply, and only while activity.phoneInfoMap exists, the result is cached in that map
 * under the phone. It is then copied into the matching recipients row, and the adapter is told to
 * redraw. Failed requests are ignored.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UserInfoFromPhone;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IHeadPhoneRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HeadPhotoCallback implements Callback<IHeadPhoneRes> {
    final RecipientsListActivity activity;
    final String phone;

    HeadPhotoCallback(RecipientsListActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResponse(Call<IHeadPhoneRes> call, Response<IHeadPhoneRes> response) {
        IHeadPhoneRes res = response.body();
        if (BaseResponse.processData(activity, res) && activity.phoneInfoMap != null) {
            UserInfoFromPhone userInfo = new UserInfoFromPhone();
            userInfo.actorHeadPath = res.data.actorHeadPath;
            // The raw certificationStatus is converted with ImUserInfo.getStatus before it is
            // stored.
            userInfo.certificationStatus = ImUserInfo.getStatus(res.data.certificationStatus);
            // The phone is cached here even when it has no row in recipients.
            activity.phoneInfoMap.put(phone, userInfo);

            int index = activity.indexOfRecipient(phone);
            // indexOfRecipient returns -1 when the phone is not in recipients. Only a found row
            // gets the head and status.
            if (-1 != index) {
                // The row is changed in place, so the adapter sees the new head and status on its
                // next redraw.
                ContactsInfo info = activity.recipients.get(index);
                info.head = userInfo.actorHeadPath;
                info.status = userInfo.certificationStatus;

                // Without an adapter the row data is updated, but nothing is redrawn.
                if (null != activity.adapter) {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<IHeadPhoneRes> call, Throwable t) {
    }
}
