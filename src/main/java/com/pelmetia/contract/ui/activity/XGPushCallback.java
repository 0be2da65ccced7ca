package com.pelmetia.contract.ui.activity;

import com.tencent.android.tpush.XGIOperateCallback;

/**
 * Result of binding push to the logged-in account; nothing follows from it either way.
 */
class XGPushCallback implements XGIOperateCallback {
    final MainActivity activity;

    XGPushCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, int flag) {
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
    }
}
