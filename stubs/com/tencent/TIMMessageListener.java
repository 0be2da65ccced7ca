// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public interface TIMMessageListener {
    boolean onNewMessages(java.util.List<TIMMessage> msgs);
}
