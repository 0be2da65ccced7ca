/*
 * Watches incoming messages on the add friend screen for system tips about a friend being added or
 * removed. When it finds one, it posts two delayed refresh tasks. It returns false on every path.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Handler;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;

import java.util.List;

class FriendSystemMessageListener implements TIMMessageListener{
    final AddNewFriendActivity activity;

    FriendSystemMessageListener(AddNewFriendActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            // Scanning stops at the first SNS tips element found. An add or delete friend subtype
            // schedules the tasks, any other subtype returns without scheduling, and later
            // elements and messages are not examined.
            for (int i = 0; i < message.getElementCount(); ++i) {
                TIMElem elem = message.getElement(i);
                if (elem.getType() == TIMElemType.SNSTips) {
                    TIMSNSSystemElem snsSystemElem = (TIMSNSSystemElem) elem;
                    if (snsSystemElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND
                            || snsSystemElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND) {
                        //添加或删除好友
                        new Handler().postDelayed(new AdapterRefreshTask(this), 1000);
                        new Handler().postDelayed(new AdapterRefreshRunnable(this), 2000);
                        return false;
                    }
                    return false;
                }
            }
        }
        return false;
    }
}
