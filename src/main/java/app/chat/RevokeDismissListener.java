/*
 * Restores full window opacity when the popup opened by RevokeLongClickListener closes, writing
 * alpha 1.0 into the activity window's attributes and applying them again.
 */
package app.chat;

import android.view.WindowManager;
import android.widget.PopupWindow;

class RevokeDismissListener implements PopupWindow.OnDismissListener {
    final RevokeLongClickListener owner;

    RevokeDismissListener(RevokeLongClickListener revokeLongClickListener) {
        owner = revokeLongClickListener;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = owner.owner.activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        owner.owner.activity.getWindow().setAttributes(lp);
    }
}
