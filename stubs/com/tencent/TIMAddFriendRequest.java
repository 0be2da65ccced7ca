// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMAddFriendRequest {
    String identifier, addWording, remark, addrSource;

    public void setIdentifier(String identifier) { this.identifier = identifier; }

    public void setAddWording(String addWording) { this.addWording = addWording; }

    public void setRemark(String remark) { this.remark = remark; }

    public void setAddrSource(String addrSource) { this.addrSource = addrSource; }
}
