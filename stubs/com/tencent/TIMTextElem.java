// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public class TIMTextElem extends TIMElem {
    String text = "";

    public TIMTextElem() { super(TIMElemType.Text); }

    public void setText(String text) { this.text = text; }

    public String getText() { return text; }
}
