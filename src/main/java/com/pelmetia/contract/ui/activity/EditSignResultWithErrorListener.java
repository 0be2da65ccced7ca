/*
 * Token refresh callback that reloads the contract HTML only when the refresh succeeds and the
 * activity's loading flag is set. It schedules the next refresh on any success.
 */
package com.pelmetia.contract.ui.activity;

import app.account.LoginInfo;
import app.network.TokenRefreshManager;

class EditSignResultWithErrorListener implements TokenRefreshManager.RefreshCallback{
    final PDFContractEditActivity activity;

    EditSignResultWithErrorListener(PDFContractEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, LoginInfo info) {
        // EditWebViewClient sets loading on a load error and clears it when a page starts, so this
        // reload follows only a failed page.
        if (success && activity.loading) {
            activity.loadContractHtml();
        }
        if (success) {
            activity.scheduleTokenRefresh();
        }
    }
}
