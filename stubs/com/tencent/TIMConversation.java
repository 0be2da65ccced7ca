// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** One user's conversation with a peer (a user, a group id, or "" for the System one): its
 * messages oldest first, each with a sequence number for paging. */
public class TIMConversation {
    final String owner, peer;
    final TIMConversationType type;
    final List<TIMMessage> msgs = new ArrayList<>();
    /** Deleted from the list (deleteConversation) until a new message comes. */
    boolean hidden;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() { return peer; }

    public TIMConversationType getType() { return type; }

    public long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : msgs) if (!m.isRead() && m.status != TIMMessageStatus.HasDeleted) n++;
        return n;
    }

    public void setReadMessage() {
        for (TIMMessage m : msgs) m.read = true;
    }

    /** Up to count messages older than last (null: the newest), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        if (!TIMManager.getInstance().denied(cb)) getLocalMessage(count, last, cb);
    }

    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> page = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0 && page.size() < count; i--) {
            if (last == null || msgs.get(i).seq < last.seq) page.add(msgs.get(i));
        }
        TIMManager.ok(cb, page);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) msg.status = TIMMessageStatus.SendFail;
        else m.send(this, msg, m.user, cb);
    }

    /** Stores a message locally (nobody else gets it); 0 = done. */
    public int saveMessage(TIMMessage msg, String sender, boolean isRead) {
        if (msg.conv != null && msg.conv != this) msg = msg.copy();
        msgs.remove(msg);
        msg.sender = sender;
        msg.read = isRead;
        msg.status = TIMMessageStatus.SendSucc;
        append(msg);
        return 0;
    }

    void append(TIMMessage msg) {
        msg.conv = this;
        msg.seq = ++TIMManager.getInstance().seq;
        msgs.add(msg);
        hidden = false;
    }

    long last() { return msgs.isEmpty() ? 0 : msgs.get(msgs.size() - 1).seq; }
}
