/*
 * Runnable that switches the session account to the new phone number from its
 * PhoneReplaceCallback, then logs in again with that number as the account and the password from
 * the stored login info.
 */
package com.pelmetia.contract.ui.activity;

import app.account.AccountSession;
import app.account.AccountStorage;
import app.account.LoginInfo;
import app.account.LoginManager;

class PhoneReplaceTask implements Runnable {

    final PhoneReplaceCallback callback;

    PhoneReplaceTask(PhoneReplaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AccountSession.getInstance().setActorAccount(callback.activity.getApplicationContext(), callback.phone);
        LoginInfo info = AccountStorage.loadLogin(callback.activity.getApplicationContext());
        // The account in the loaded info is replaced before login, and the stored password is
        // reused unchanged.
        info.account = callback.phone;
        LoginManager.getInstance().loginWithAccount(callback.activity.getApplication(), info.account, info.password);
    }
}
