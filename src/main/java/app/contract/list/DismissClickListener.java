/*
 * Dismiss button listener for a ColleagueFragment dialog; the click adds no action, so the dialog
 * just closes.
 */
package app.contract.list;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ColleagueFragment owner;

    DismissClickListener(ColleagueFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
