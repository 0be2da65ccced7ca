/*
 * Token refresh callback for the edit screen. After a successful refresh it reloads the contract
 * HTML and schedules the next refresh; after a failed refresh it does neither.
 */
package com.pelmetia.contract.ui.activity;

import app.account.LoginInfo;
import app.network.TokenRefreshManager;

class EditSignResultListener implements TokenRefreshManager.RefreshCallback{
    final PDFContractEditActivity activity;

    EditSignResultListener(PDFContractEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, LoginInfo info) {
        if (success) {
            activity.loadContractHtml();
            activity.scheduleTokenRefresh();
        }
    }
}
