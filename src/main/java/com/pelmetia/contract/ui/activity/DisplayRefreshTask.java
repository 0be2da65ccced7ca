package com.pelmetia.contract.ui.activity;

/**
 * Runnable that calls registerBroadcastReceiver on the display activity.
 */
class DisplayRefreshTask implements Runnable {
    final EnterpriseCertificateDisplayActivity activity;

    DisplayRefreshTask(EnterpriseCertificateDisplayActivity enterprisecertificatedisplayactivity) {
        activity = enterprisecertificatedisplayactivity;
    }

    @Override
    public void run() {
        activity.registerBroadcastReceiver();
    }
}
