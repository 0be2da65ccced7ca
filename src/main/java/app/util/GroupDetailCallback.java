/*
 * Handles the group-detail fetch that ChatNotifier starts for a group it has not cached. On
 * success it takes the first returned group and uses its name as the title, or its id when the
 * name is empty. It stores that title as the "groupName" extra and posts through showNotification;
 * onError posts nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 拉取群详细资料的TIMValueCallBack回调
 */
final class GroupDetailCallback implements TIMValueCallBack<List<TIMGroupDetailInfo>> {
    final Context appContext;
    final Intent chatIntent;
    final String messageText;

    GroupDetailCallback(Intent intent, Context context, String notifyText) {
        chatIntent = intent;
        appContext = context;
        messageText = notifyText;
    }

    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onSuccess(List<TIMGroupDetailInfo> groupList) {
        handleGroupDetails(groupList);
    }

    /**
     * A null or empty list, or a null first entry, posts nothing. Only index 0 is read, because
     * the request ChatNotifier sends carries a single group id.
     */
    public void handleGroupDetails(List<TIMGroupDetailInfo> groupList) {
        if (groupList != null && groupList.size() > 0) {
            TIMGroupDetailInfo selectGroup = groupList.get(0);
            if (selectGroup != null) {
                String groupName;
                if (TextUtils.isEmpty(selectGroup.getGroupName())) {
                    groupName = selectGroup.getGroupId();
                } else {
                    groupName = selectGroup.getGroupName();
                }
                chatIntent.putExtra("groupName", groupName);
                ChatNotifier.showNotification(appContext, groupName, messageText, chatIntent);
            }
        }
    }
}
