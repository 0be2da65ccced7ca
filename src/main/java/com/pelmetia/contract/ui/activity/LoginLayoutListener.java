/*
 * Waits for the login screen's first layout pass, then fills the saved-account list from
 * AccountStorage.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Build;
import android.view.ViewTreeObserver;

import app.account.AccountStorage;

class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserLoginActivity activity;

    LoginLayoutListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself so it runs only once; API 16 renamed the removal method, so
        // older releases use the deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.recordLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.recordLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        activity.showRecords(AccountStorage.loadRecordAccounts(activity));
    }
}
