package app.popup;

import android.view.View;

/**
 * Reports flag 1 to the holder's listener; nothing happens if none is set.
 */
class Mode1ClickListener implements View.OnClickListener {

    final SignMenuPopup holder;

    Mode1ClickListener(SignMenuPopup holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) holder.listener.onFlagSelected(1);
    }
}
