/*
 * Runs after a successful password change: it shows a loading dialog, saves the new password, then
 * logs in again with the account and new password.
 */
package com.pelmetia.contract.ui.activity;

import app.account.AccountStorage;
import app.account.LoginManager;

class ChangePwdFinishTask implements Runnable {
    final ChangePwdCallback callback;

    ChangePwdFinishTask(ChangePwdCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.showLoadingDialog(false);
        // The password is saved before login, so the stored value matches what is used for the new
        // session.
        AccountStorage.savePassword(this.callback.activity.getApplicationContext(), this.callback.newPassword);
        LoginManager.getInstance().loginWithAccount(this.callback.activity.getApplication(), this.callback.account, this.callback.newPassword);
    }
}
