// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMFriendFutureItem {
    final String identifier;
    final String addWording;
    TIMFutureFriendType type;
    long seq;

    TIMFriendFutureItem(String identifier, String addWording, TIMFutureFriendType type) {
        this.identifier = identifier;
        this.addWording = addWording == null ? "" : addWording;
        this.type = type;
    }

    public String getIdentifier() { return identifier; }

    public String getAddWording() { return addWording; }

    public TIMFutureFriendType getType() { return type; }
}
