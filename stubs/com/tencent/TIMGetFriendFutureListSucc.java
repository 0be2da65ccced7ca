// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

import java.util.List;

public class TIMGetFriendFutureListSucc {
    final TIMFriendFutureMeta meta;
    final List<TIMFriendFutureItem> items;

    TIMGetFriendFutureListSucc(TIMFriendFutureMeta meta, List<TIMFriendFutureItem> items) {
        this.meta = meta;
        this.items = items;
    }

    public TIMFriendFutureMeta getMeta() { return meta; }

    public List<TIMFriendFutureItem> getItems() { return items; }
}
