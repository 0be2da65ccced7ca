// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** A message; its fields are transient (the app's Gson models hold one). */
public class TIMMessage {
    transient List<TIMElem> elems = new ArrayList<>();
    transient TIMConversation conv;
    transient String sender;
    transient boolean read;
    transient long time = TIMManager.now(), seq;
    transient TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) { return i >= 0 && i < elems.size() ? elems.get(i) : null; }

    public long getElementCount() { return elems.size(); }

    public TIMConversation getConversation() { return conv; }

    public String getSender() { return sender == null ? TIMManager.getInstance().getLoginUser() : sender; }

    public boolean isSelf() { return conv == null || getSender().equals(conv.owner); }

    public boolean isRead() { return read || isSelf(); }

    /** Seconds. */
    public long timestamp() { return time; }

    public TIMMessageStatus status() { return status; }

    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return true;
    }

    TIMMessage copy() {
        TIMMessage m = new TIMMessage();
        m.elems = elems;
        m.sender = sender;
        m.time = time;
        m.status = TIMMessageStatus.SendSucc;
        return m;
    }
}
