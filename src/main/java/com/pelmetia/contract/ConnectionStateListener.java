/*
 * Logs IM connection changes under this class's name. The disconnect code and text are ignored,
 * and Wi-Fi authentication requests do nothing.
 */
package com.pelmetia.contract;

import app.util.LogUtils;

import com.tencent.TIMConnListener;

final class ConnectionStateListener implements TIMConnListener {
    @Override
    public void onConnected() {
        LogUtils.logErrorPair(getClass().getSimpleName(), "connected");
    }

    @Override
    public void onDisconnected(int i, String s) {
        LogUtils.logErrorPair(getClass().getSimpleName(), "disconnected");
    }

    @Override
    public void onWifiNeedAuth(String s) {

    }
}
