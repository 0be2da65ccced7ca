// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMGroupSelfInfo extends TIMGroupMemberInfo {
    final TIMGroupReceiveMessageOpt recvOpt;

    TIMGroupSelfInfo(TIMGroupManager.Group g, String user) {
        super(g, user);
        recvOpt = g.opt(user);
    }

    public TIMGroupReceiveMessageOpt getRecvOpt() { return recvOpt; }
}
