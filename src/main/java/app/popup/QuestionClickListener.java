/*
 * Forwards a tap on the question icon to the callback's onQuestionClick; with a null callback the
 * tap is ignored and the popup stays open.
 */
package app.popup;

import android.view.View;

class QuestionClickListener implements View.OnClickListener {

    final SignedWayPopup popup;
    final SignedWayPopup.SignedWayCallback listener;

    QuestionClickListener(SignedWayPopup popup, SignedWayPopup.SignedWayCallback listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onQuestionClick();
    }
}
