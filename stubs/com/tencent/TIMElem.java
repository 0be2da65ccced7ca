// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public abstract class TIMElem {
    final TIMElemType type;

    TIMElem(TIMElemType type) { this.type = type; }

    public TIMElemType getType() { return type; }

    /** Reads what the element needs before it is sent; false when it cannot be sent. */
    boolean prepare() { return true; }
}
