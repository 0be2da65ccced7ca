/*
 * Dismisses the signed-way popup on click; SignedWayPopup attaches it to the remains_view area of
 * its layout.
 */
package app.popup;

import android.view.View;

class RemainsDismissListener implements View.OnClickListener {

    final SignedWayPopup popup;

    RemainsDismissListener(SignedWayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
