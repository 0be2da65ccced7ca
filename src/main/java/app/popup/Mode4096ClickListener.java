package app.popup;

import android.view.View;

/**
 * Reports flag 4096 to the holder's listener; nothing happens if none is set.
 */
class Mode4096ClickListener implements View.OnClickListener {

    final SignMenuPopup holder;

    Mode4096ClickListener(SignMenuPopup holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) holder.listener.onFlagSelected(4096);
    }
}
