/*
 * Dismisses the given signed-way popup on any click; SignedWayPopup attaches it to its close icon.
 */
package app.popup;

import android.view.View;

class CloseDismissListener implements View.OnClickListener {

    final SignedWayPopup popup;

    CloseDismissListener(SignedWayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
