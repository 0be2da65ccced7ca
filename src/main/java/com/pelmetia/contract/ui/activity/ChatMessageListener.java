/*
 * Reacts to incoming IM messages for the open ChatActivity. A message from the current
 * conversation can update the title, the membership flag or a friend's nickname from its tip
 * elements. In one-to-one chats it may also switch the private-chat mode, and it then triggers a
 * history reload. Messages from other conversations are checked only for a kick-out from the
 * chat's group. Handling stops at the first message from the current conversation, and every path
 * returns false.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMProfileSystemElem;
import com.tencent.TIMProfileSystemType;

import java.util.List;

import app.util.SessionManager;

class ChatMessageListener implements TIMMessageListener {
    final ChatActivity activity;

    ChatMessageListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override   //消息监听
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage msg : list) {
            // chatTarget is compared with the conversation peer here and with a group id in the
            // kick-out check below.
            if (activity.chatTarget.equals(msg.getConversation().getPeer())) {
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    TIMElem elem = msg.getElement(i);
                    if (elem.getType() == TIMElemType.GroupTips) {
                        TIMGroupTipsElem elemTips = (TIMGroupTipsElem) elem;
                        // A group-info change renames the chat title; a Join tip clears
                        // notGroupMember.
                        if (elemTips.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
                            activity.groupName = elemTips.getGroupName();
                            activity.chatNameView.setText(activity.groupName);
                        } else if (elemTips.getTipsType() == TIMGroupTipsType.Join) {
                            activity.notGroupMember = false;
                        }
                    } else if (elem.getType() == TIMElemType.ProfileTips) { //修改好友资料
                        TIMProfileSystemElem elemProfile = (TIMProfileSystemElem) msg.getElement(i);
                        // Only a friend-profile change with a non-empty nickname acts. It renames
                        // the cached friend in SessionManager and the title, then returns at once,
                        // skipping the private-chat check and the history reload.
                        if (elemProfile.getSubType() == TIMProfileSystemType.TIM_PROFILE_SYSTEM_FRIEND_PROFILE_CHANGE) {
                            if (!TextUtils.isEmpty(elemProfile.getNickName())) {
                                SessionManager.getInstance().getFriends().get(elemProfile.getFromUser()).setNickName(elemProfile.getNickName());
                                activity.chatNameView.setText(elemProfile.getNickName());
                                return false;
                            }
                        }
                    }
                }
                // Element count drives the toggle: 2 elements while privateChatMode is true, or
                // any other count while it is false, sets privateTipsEnabled and calls
                // togglePrivateChat. For example, 3 elements with the mode off toggles it, and 2
                // elements with the mode off does not.
                if (activity.chatType == ChatActivity.CHAT_TYPE_C2C) {
                    if ((msg.getElementCount() == 2 && activity.privateChatMode) || (msg.getElementCount() != 2 && !activity.privateChatMode)) {
                        activity.privateTipsEnabled = true;
                        activity.togglePrivateChat();
                    }
                }
                // After the reload, break ends the loop, so later messages in the same batch are
                // not examined.
                activity.loadHistoryMessages(null);
                break;
            } else {
                // For other conversations only group system elements matter; a kick-out whose
                // group id equals chatTarget sets notGroupMember and ends the handler.
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    TIMElem elem = msg.getElement(i);
                    //获取群系统消息
                    if (elem.getType() == TIMElemType.GroupSystem) {
                        TIMGroupSystemElem e = (TIMGroupSystemElem) elem;
                        if (e.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
                            if (TextUtils.equals(activity.chatTarget, e.getGroupId())) {
                                activity.notGroupMember = true;
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
