package app.popup;

import android.view.View;

/**
 * Reports flag 256 to the holder's listener; nothing happens if none is set.
 */
class Mode256ClickListener implements View.OnClickListener {

    final SignMenuPopup holder;

    Mode256ClickListener(SignMenuPopup holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) holder.listener.onFlagSelected(256);
    }
}
