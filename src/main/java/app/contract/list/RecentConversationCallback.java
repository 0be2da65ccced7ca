/*
 * Rebuilds the recent list once a message list for a given peer is fetched. It drops that peer's
 * existing row and one-to-one conversation, marks the peer's messages removed, drops the row with
 * a fixed nickname, then turns the first non-deleted message into a fresh row before redrawing the
 * list and the unread badge. On error it reloads all conversations instead.
 */
package app.contract.list;

import android.text.TextUtils;

import com.pelmetia.contract.http.model.RecentEntity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;

import app.util.SessionManager;

import java.util.List;

class RecentConversationCallback implements TIMValueCallBack {
    final RecentConversationFragment owner;
    final String peerName;

    RecentConversationCallback(RecentConversationFragment owner, String peerName) {
        this.owner = owner;
        this.peerName = peerName;
    }

    public void onSuccess(Object v) {
        List<TIMMessage> list = (List)v;
        handleMessages(list);
    }

    public void handleMessages(List<TIMMessage> messages) {
        for (int i = 0; i < this.owner.recentEntities.size(); ++i) {
            // Only the first row whose name equals peerName is removed; any later row with the
            // same name stays.
            if (TextUtils.equals(this.owner.recentEntities.get(i).getName(), this.peerName)) {
                TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, this.peerName);
                this.owner.recentEntities.remove(i);
                break;
            }
        }
        if (messages != null) {
            // Removes every message in the list that this peer sent. These are marked in place,
            // not dropped from messages.
            for (int i = 0; i < messages.size(); i++) {
                TIMMessage msg = messages.get(i);
                if (TextUtils.equals(msg.getSender(), this.peerName)) {
                    msg.remove();
                }
            }
        }
        if (messages != null) {
            for (int i = 0; i < this.owner.recentEntities.size(); i++) {
                // The nickname compared here is a fixed literal; only its first matching row is
                // dropped, and only when messages is non-null.
                if (TextUtils.equals(this.owner.recentEntities.get(i).getNick(), "新的朋友")) {
                    this.owner.recentEntities.remove(i);
                    break;
                }
            }
            for (int i = 0; i < messages.size(); i++) {
                TIMMessage msg = messages.get(i);
                // Messages marked deleted are skipped; only the first remaining one becomes a row,
                // built as a one-to-one entry whose name and nick are both the peer id, with the
                // SDK's unread count.
                if ((msg != null) && (msg.status() != TIMMessageStatus.HasDeleted)) {
                    TIMConversation c = msg.getConversation();
                    String str = c.getPeer();
                    RecentEntity entity = new RecentEntity();
                    entity.setMessage(msg);
                    entity.setName(str);
                    entity.setbGroupMsg(false);
                    entity.setNick(str);
                    entity.setCount(c.getUnreadMessageNum());
                    this.owner.insertRecentEntity(entity);
                    break;
                }
            }
        }
        // The list and unread badge are refreshed even when messages is null.
        this.owner.refreshList();
        SessionManager.getInstance().refreshUnreadCount(this.owner.mainActivity, 0L);
    }

    public void onError(int code, String desc) {
        this.owner.loadConversations();
    }
}
