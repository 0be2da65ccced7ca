// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMCustomElem extends TIMElem {
    byte[] data = new byte[0];

    public TIMCustomElem() { super(TIMElemType.Custom); }

    public void setData(byte[] data) { this.data = data; }

    public byte[] getData() { return data; }
}
