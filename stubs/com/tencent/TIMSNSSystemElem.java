// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMSNSSystemElem extends TIMElem {
    final TIMSNSSystemType subType;
    final List<TIMSNSChangeInfo> changes = new ArrayList<>();

    TIMSNSSystemElem(TIMSNSSystemType subType, Iterable<String> ids) {
        super(TIMElemType.SNSTips);
        this.subType = subType;
        for (String id : ids) changes.add(new TIMSNSChangeInfo(id));
    }

    public TIMSNSSystemType getSubType() { return subType; }

    public List<TIMSNSChangeInfo> getChangeInfoList() { return changes; }
}
