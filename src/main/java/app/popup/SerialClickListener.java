/*
 * Taps on this view select "SERIAL": the popup's updateSelection gets that string with the three
 * rows given at construction, and only then is the same string reported to the callback.
 */
package app.popup;

import android.view.View;
import android.widget.RelativeLayout;

class SerialClickListener implements View.OnClickListener {

    final SignedWayPopup popup;
    final RelativeLayout parallelRow, sequentialRow, batchRow;
    final SignedWayPopup.SignedWayCallback listener;

    SerialClickListener(SignedWayPopup popup, RelativeLayout parallelRow, RelativeLayout sequentialRow, RelativeLayout batchRow, SignedWayPopup.SignedWayCallback listener) {
        this.popup = popup;
        this.parallelRow = parallelRow;
        this.sequentialRow = sequentialRow;
        this.batchRow = batchRow;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        final String newType = "SERIAL";
        popup.updateSelection(newType, parallelRow, sequentialRow, batchRow);
        // With no callback the report is skipped, but the rows still change.
        if (listener != null) listener.onModeChanged(newType);
    }
}
