/*
 * Runnable posted after an enterprise is created; it opens EnterpriseManageListActivity through
 * the creating activity, reached via the callback.
 */
package com.pelmetia.contract.ui.activity;

class OpenEnterpriseListTask implements Runnable {
    final CreateEnterpriseCallback createCallback;

    OpenEnterpriseListTask(CreateEnterpriseCallback callback) {
        this.createCallback = callback;
    }

    @Override
    public void run() {
        createCallback.activity.openActivity(EnterpriseManageListActivity.class, true);
    }
}
