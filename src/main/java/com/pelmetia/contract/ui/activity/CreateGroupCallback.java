/*
 * Continues group creation for LaunchGroupChatActivity after the IM SDK reports the group as
 * created. It builds a custom message whose JSON data maps "CREATE" to the current user's name
 * plus a localized suffix. It then schedules SendGroupMessageTask 300 ms later through tvLeft's
 * handler. groupName is read later by that task's callbacks through their owner reference.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import app.account.UserInfoStore;
import app.util.JsonUtils;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class GroupCreateCallback implements TIMValueCallBack{

    final LaunchGroupChatActivity activity;
    final String groupName;

    GroupCreateCallback(LaunchGroupChatActivity activity, String name) {
        this.activity = activity;
        this.groupName = name;
    }

    @Override
    public void onSuccess(Object object) {
        // The success object is cast to String as the new group's ID; any other type throws
        // ClassCastException.
        sendCreateGroupMessage((String) object);
    }

    public void sendCreateGroupMessage(String groupID) {
        TIMMessage createMessage = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        Map<String, String> customMap = new HashMap<>();
        String message = UserInfoStore.loadUserInfo(activity).getName() +
                activity.getResources().getString(R.string.imsdk_create_group);
        customMap.put("CREATE", message);
        String customInfo = JsonUtils.toJson(customMap);
        customElem.setData(customInfo.getBytes());

        // addElement returning 0 counts as success; on any other value nothing is scheduled and no
        // later step of the flow runs.
        if (createMessage.addElement(customElem) == 0) {
            activity.tvLeft.postDelayed(
                    new SendGroupMessageTask(this, groupID, createMessage), 300);
        }
    }

    @Override
    public void onError(int code, String msg) {
        activity.dismissLoadingDialog();
        // The SDK code and text are appended after the localized prefix, e.g. code 1 with msg
        // "busy" ends the message with "1:busy".
        String message = activity.getResources().getString(R.string.im_create_group_fail) + code + ":" + msg;
        ToastUtils.showSnackbar(activity.tvTitle, message);
    }
}
