/*
 * When the long-press message popup closes, sets the activity window's alpha back to 1.0 and
 * reapplies the attributes so the window is fully opaque again.
 */
package app.chat;

import android.view.WindowManager;
import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final ChatLongClickListener owner;

    MenuDismissListener(ChatLongClickListener chatLongClickListener) {
        owner = chatLongClickListener;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = owner.owner.activity.getWindow().getAttributes();
        lp.alpha =  1.0f;
        owner.owner.activity.getWindow().setAttributes(lp);
    }
}
