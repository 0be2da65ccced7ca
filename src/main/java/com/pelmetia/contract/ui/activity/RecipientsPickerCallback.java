/*
 * Receives events from the signing-way popup: the help icon opens the explanation, and picking a
 * new mode stores it, updates the view and closes the popup.
 */
package com.pelmetia.contract.ui.activity;

import app.popup.SignedWayPopup;

class RecipientsPickerCallback implements SignedWayPopup.SignedWayCallback {
    final RecipientsListActivity activity;
    RecipientsPickerCallback(RecipientsListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onQuestionClick() {
        activity.showSignedWayAbout();
    }

    @Override
    public void onModeChanged(String model) {
        // Reselecting the current mode does nothing and leaves the popup open.
        if (!model.equals(activity.signMode)) {
            activity.signMode = model;
            activity.updateSignMode();
            activity.signedWayPopup.dismiss();
        }
    }
}
