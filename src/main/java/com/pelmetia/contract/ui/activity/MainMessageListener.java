/*
 * Reacts to incoming IM messages for MainActivity. Only the first message of a batch drives the
 * notification, system-message handling and unread-count refresh. The full list goes to the
 * index-2 tab's listener with event code 2008.
 */
package com.pelmetia.contract.ui.activity;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import app.util.ChatManager;
import app.util.ChatNotifier;
import app.util.SessionManager;

import java.util.List;

class MainMessageListener implements TIMMessageListener{

    final MainActivity activity;

    MainMessageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // A null or empty batch does nothing.
        if (list != null && list.size() > 0) {
            TIMMessage message = list.get(0);
            ChatNotifier.notifyMessage(message, activity);
            ChatManager.getInstance().handleSystemMessage(activity, message);
            SessionManager.getInstance().refreshUnreadCount(activity, 0L);
            MainActivity.MainEventListener listener = activity.tabListeners.get(MainActivity.TAB_TITLES[2]);
            if (listener != null) {
                listener.onEvent(2008, list);
            }
        }
        // Returning false lets the SDK keep passing the messages to other registered listeners.
        return false;
    }
}
