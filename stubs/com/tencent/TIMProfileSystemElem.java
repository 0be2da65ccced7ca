// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMProfileSystemElem extends TIMElem {
    final TIMProfileSystemType subType;
    final String fromUser, nickName;

    TIMProfileSystemElem(TIMProfileSystemType subType, String fromUser, String nickName) {
        super(TIMElemType.ProfileTips);
        this.subType = subType;
        this.fromUser = fromUser;
        this.nickName = nickName;
    }

    public TIMProfileSystemType getSubType() { return subType; }

    public String getFromUser() { return fromUser; }

    public String getNickName() { return nickName; }
}
