// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

/** Paging of the future-friend list: reqNum items (0 = all) after pendencySeq (0 = from the start). */
public class TIMFriendFutureMeta {
    long reqNum, pendencySeq, pendencyUnReadCnt;
    TIMPageDirectionType directionType;

    public void setReqNum(long reqNum) { this.reqNum = reqNum; }

    public void setPendencySeq(long pendencySeq) { this.pendencySeq = pendencySeq; }

    public void setDirectionType(TIMPageDirectionType directionType) { this.directionType = directionType; }

    public long getPendencyUnReadCnt() { return pendencyUnReadCnt; }
}
