package app.popup;

import android.view.View;

/**
 * Reports flag 2048 to the holder's listener; nothing happens if none is set.
 */
class Mode2048ClickListener implements View.OnClickListener {

    final SignMenuPopup holder;

    Mode2048ClickListener(SignMenuPopup holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) holder.listener.onFlagSelected(2048);
    }
}
