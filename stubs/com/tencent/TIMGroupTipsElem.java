// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupTipsElem extends TIMElem {
    final TIMGroupTipsType tipsType;
    final String groupName, opUser;
    final TIMUserProfile opUserInfo;
    final List<String> userList;
    final Map<String, TIMUserProfile> changedUserInfo = new LinkedHashMap<>();
    final List<TIMGroupTipsElemGroupInfo> groupInfoList = new ArrayList<>();

    TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupName, String opUser, List<String> users) {
        super(TIMElemType.GroupTips);
        this.tipsType = tipsType;
        this.groupName = groupName;
        this.opUser = opUser;
        this.opUserInfo = new TIMUserProfile(opUser);
        this.userList = new ArrayList<>(users);
        for (String u : users) changedUserInfo.put(u, new TIMUserProfile(u));
    }

    public TIMGroupTipsType getTipsType() { return tipsType; }

    public String getGroupName() { return groupName; }

    public String getOpUser() { return opUser; }

    public TIMUserProfile getOpUserInfo() { return opUserInfo; }

    public List<String> getUserList() { return userList; }

    public Map<String, TIMUserProfile> getChangedUserInfo() { return changedUserInfo; }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() { return groupInfoList; }
}
