// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMSoundElem extends TIMElem {
    byte[] data;
    long duration;

    public TIMSoundElem() { super(TIMElemType.Sound); }

    public void setData(byte[] data) { this.data = data; }

    /** Seconds. */
    public void setDuration(long duration) { this.duration = duration; }

    public long getDuration() { return duration; }

    public void getSound(TIMValueCallBack<byte[]> cb) {
        if (data == null) TIMManager.err(cb, 6004, "no sound data");
        else TIMManager.ok(cb, data);
    }

    @Override
    boolean prepare() { return data != null; }
}
