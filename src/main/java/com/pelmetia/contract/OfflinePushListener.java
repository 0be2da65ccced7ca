/*
 * Logs the content text of each offline push notification from the IM manager; nothing else is
 * done with it.
 */
package com.pelmetia.contract;

import app.util.LogUtils;

import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;

final class OfflinePushListener implements TIMOfflinePushListener {
    @Override
    public void handleNotification(TIMOfflinePushNotification timOfflinePushNotification) {
        LogUtils.logInfo(timOfflinePushNotification.getContent());
    }
}
