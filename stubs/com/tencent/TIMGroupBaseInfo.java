// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMGroupBaseInfo {
    final String groupId, groupName, groupType;

    TIMGroupBaseInfo(TIMGroupManager.Group g) {
        groupId = g.id;
        groupName = g.name;
        groupType = g.type;
    }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    public String getGroupType() { return groupType; }
}
