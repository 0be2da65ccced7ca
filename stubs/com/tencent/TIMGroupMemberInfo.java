// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMGroupMemberInfo {
    final String user;
    final long joinTime;

    TIMGroupMemberInfo(TIMGroupManager.Group g, String user) {
        this.user = user;
        this.joinTime = g.members.get(user);
    }

    public String getUser() { return user; }

    /** Seconds. */
    public long getJoinTime() { return joinTime; }
}
