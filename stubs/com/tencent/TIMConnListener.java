// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
