/*
 * Retrofit callback that merges the server's IM user records into the phone contacts read by
 * ContactsLoader. Each record is matched in contactsMap by its number, and the matched contact
 * gets status, IM identifier, real name, email and avatar, is unchecked, and is added to a rebuilt
 * contactsList. The list is then sorted with the activity's comparator, given to the adapter, and
 * either the contacts view or an empty view with a no-contacts message is shown.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.MobileContacts;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IMUserInfoListRes;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ImUserInfoCallback implements Callback<IMUserInfoListRes> {
    final MobileContactsActivity activity;

    ImUserInfoCallback(MobileContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IMUserInfoListRes> call, Response<IMUserInfoListRes> response) {
        IMUserInfoListRes rst = response.body();
        if(BaseResponse.processData(activity, rst)) {
            // Emptied before the merge, so only contacts the server returned remain; a rejected
            // response leaves the earlier list to be sorted and shown.
            activity.contactsList.clear();
            if(rst.data != null) {
                for (int i = 0; i < rst.data.size(); i++) {
                    ImUserInfo imUserInfo = rst.data.get(i);
                    // When action is 3, the record whose IM identifier equals the signed-in user's
                    // is skipped, so the user does not appear in their own list.
                    if(activity.action == 3 && TextUtils.equals(imUserInfo.tencentIdentifier, activity.userInfo.tencentIdentifier)) continue;
                    // A match needs the server's number to equal the key made by
                    // StringUtils.formatPhone in ContactsLoader; any other format finds nothing
                    // and the record is dropped.
                    MobileContacts contacts = activity.contactsMap.get(imUserInfo.number);
                    if (contacts != null) {
                        contacts.status = imUserInfo.status;
                        contacts.tencentIdentifier = imUserInfo.tencentIdentifier;
                        contacts.realName = imUserInfo.realname;
                        contacts.email = imUserInfo.email;
                        contacts.faceUrl = imUserInfo.actorHeadPath;
                        contacts.isChecked = false;
                        activity.contactsList.add(contacts);
                    }
                }
            }
        }
        // Sorting, adapter update and dismissLoadingDialog run whether or not the response was
        // accepted.
        Collections.sort(activity.contactsList, activity.sortComparator);
        activity.sideBar.setVisibility(View.VISIBLE);
        activity.adapter.setContacts(activity.contactsList);
        if(activity.contactsList.size() > 0) {
            activity.showContactsView();
        } else {
            activity.showEmptyView();
            activity.noMessageText.setText(activity.getString(R.string.no_mobile_contacts));
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call call, Throwable thrown) {
        // A network failure shows the empty view without changing contactsList or the adapter.
        activity.showEmptyView();
        activity.noMessageText.setText(activity.getString(R.string.no_mobile_contacts));
        ToastUtils.showSnackbar(activity.leftButton, activity.getResources().getString(R.string.login_fail));
        activity.dismissLoadingDialog();
    }
}
