/*
 * Fills the delete-group-member screen with details from a user-info response. Each returned user
 * is matched by tencentIdentifier to the GroupMember already held in groupMemberMap. Its phone,
 * email and status are copied in, its check mark is reset, and the member is added to a fresh
 * allMembers. The count label and list are then refreshed.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IMUserInfoListRes;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GroupMemberInfoCallback implements Callback<IMUserInfoListRes> {

    final DeleteGroupMemberActivity activity;

    GroupMemberInfoCallback(DeleteGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IMUserInfoListRes> call, Response<IMUserInfoListRes> response) {
        IMUserInfoListRes resp = response.body();
        if (BaseResponse.processData(activity, resp)) {

            // Cleared only when processData accepts the response, so a rejected one keeps the
            // previous list.
            activity.allMembers.clear();
            for (int i = 0; i < resp.data.size(); i++) {
                ImUserInfo info = resp.data.get(i);
                if (info != null) {
                    GroupMember member = activity.groupMemberMap.get(info.tencentIdentifier);
                    member.phone = info.number;
                    member.email = info.email;
                    member.status = info.status;
                    // Every member starts unchecked after a reload, so earlier selections are
                    // dropped.
                    member.isChecked = false;
                    activity.allMembers.add(member);
                }
            }

            // The count is allMembers.size(), so it covers only the non-null users the server
            // returned, not every entry of groupMemberMap.
            activity.tvMemberCount.setText(String.format(activity.getResources().getString(R.string.im_grout_member_count), activity.allMembers.size()));
            activity.adapter.notifyDataSetChanged();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        ToastUtils.showSnackbar(activity.tvBack, activity.getResources().getString(R.string.login_fail));
        activity.dismissLoadingDialog();
    }
}
