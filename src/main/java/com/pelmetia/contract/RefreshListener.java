/*
 * Logs a fixed debug message, tagged with this class name, on each IM refresh.
 */
package com.pelmetia.contract;

import app.util.LogUtils;

import com.tencent.TIMRefreshListener;

final class RefreshListener implements TIMRefreshListener {
    @Override
    public void onRefresh() {
        LogUtils.logDebug(getClass().getSimpleName(), "RefreshLiistener");
    }
}
