// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMSNSChangeInfo {
    final String identifier;

    TIMSNSChangeInfo(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }
}
