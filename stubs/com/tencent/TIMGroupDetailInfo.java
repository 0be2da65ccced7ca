// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMGroupDetailInfo extends TIMGroupBaseInfo {
    final String groupOwner;
    final long memberNum;

    TIMGroupDetailInfo(TIMGroupManager.Group g) {
        super(g);
        groupOwner = g.owner;
        memberNum = g.members.size();
    }

    public String getGroupOwner() { return groupOwner; }

    public long getMemberNum() { return memberNum; }
}
