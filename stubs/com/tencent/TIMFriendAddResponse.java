// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMFriendAddResponse {
    String identifier, remark;
    TIMFriendResponseType type;

    public void setIdentifier(String identifier) { this.identifier = identifier; }

    public void setRemark(String remark) { this.remark = remark; }

    public void setType(TIMFriendResponseType type) { this.type = type; }
}
