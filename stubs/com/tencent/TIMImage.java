// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMImage {
    final TIMImageElem elem;
    final TIMImageType type;

    TIMImage(TIMImageElem elem, TIMImageType type) {
        this.elem = elem;
        this.type = type;
    }

    public TIMImageType getType() { return type; }

    public String getUuid() { return elem.uuid; }

    public void getImage(TIMValueCallBack<byte[]> cb) {
        byte[] b = type == TIMImageType.Thumb ? elem.thumb : elem.data;
        if (b == null) TIMManager.err(cb, 6004, "image not sent");
        else TIMManager.ok(cb, b);
    }
}
