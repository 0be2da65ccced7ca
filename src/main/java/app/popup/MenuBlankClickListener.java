package app.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * A tap outside the cells reports -1 and slides the cells out before closing the menu.
 */
class MenuBlankClickListener extends AnimatorListenerAdapter implements View.OnClickListener {
    final ContractMenuPopup popup;

    MenuBlankClickListener(ContractMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.callback != null) popup.callback.onItemSelected(-1);
        popup.menuLayout.hideItemsAnimated(this);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popup.dismiss();
    }
}
