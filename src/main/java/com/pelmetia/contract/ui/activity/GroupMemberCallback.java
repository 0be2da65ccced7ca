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

/**
 * Handles the reply that lists user details for a group's members. It matches each returned entry
 * to a GroupMember from memberMap, copies phone, email and status into it, and rebuilds the
 * members list from the matches. It then updates the member count text and the adapter; a failure
 * shows the login_fail string.
 */
class GroupMemberCallback implements Callback<IMUserInfoListRes> {
    final GroupMemberActivity activity;

    GroupMemberCallback(GroupMemberActivity groupmemberactivity) {
        activity = groupmemberactivity;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        ToastUtils.showSnackbar(activity.backView, activity.getResources().getString(R.string.login_fail));
        activity.dismissLoadingDialog();
    }

    @Override
    public void onResponse(Call<IMUserInfoListRes> call, Response<IMUserInfoListRes> response) {
        IMUserInfoListRes imuserinfolistres = response.body();
        if (BaseResponse.processData(activity, imuserinfolistres))
        {
            // Clearing first means the list holds only members present in this reply, in reply
            // order.
            activity.members.clear();
            for (int i = 0; i < imuserinfolistres.data.size(); i++)
            {
                ImUserInfo imuserinfo = imuserinfolistres.data.get(i);
                if (imuserinfo != null)
                {
                    // The lookup by tencentIdentifier expects memberMap to already hold an entry
                    // for each identifier the server returns.
                    GroupMember groupmember = activity.memberMap.get(imuserinfo.tencentIdentifier);
                    groupmember.phone = imuserinfo.number;
                    groupmember.email = imuserinfo.email;
                    groupmember.status = imuserinfo.status;
                    activity.members.add(groupmember);
                }
            }

            // The count is the number of entries kept, so null entries are left out. For example,
            // 5 returned entries with one null show 4.
            activity.allMemberView.setText(String.format(activity.getResources().getString(R.string.im_grout_member_count), new Object[] {
                Integer.valueOf(activity.members.size())
            }));
            activity.memberAdapter.notifyDataSetChanged();
        }
        // The loading dialog closes on both accepted and rejected replies.
        activity.dismissLoadingDialog();
    }
}
