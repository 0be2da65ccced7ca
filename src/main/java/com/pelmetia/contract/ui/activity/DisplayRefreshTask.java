/*
 * Holds the display activity so that the certificate load can be run later, whenever something
 * executes this task.
 */
package com.pelmetia.contract.ui.activity;

/**
 * Runnable that calls loadCertificate on the display activity.
 */
class DisplayRefreshTask implements Runnable {
    final EnterpriseCertificateDisplayActivity activity;

    DisplayRefreshTask(EnterpriseCertificateDisplayActivity enterprisecertificatedisplayactivity) {
        activity = enterprisecertificatedisplayactivity;
    }

    @Override
    public void run() {
        activity.loadCertificate();
    }
}
