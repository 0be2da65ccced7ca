/*
 * When the popup from ChatEntryLongClickListener closes, the activity window's alpha is reset to
 * 1.0, fully opaque, whatever value it had while the popup was open.
 */
package app.chat;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ChatEntryDismissListener implements PopupWindow.OnDismissListener {

    final ChatEntryLongClickListener parent;

    ChatEntryDismissListener(ChatEntryLongClickListener listener) {
        super();
        this.parent = listener;
    }

    public void onDismiss() {
        WindowManager.LayoutParams lp = parent.adapter.activity.getWindow().getAttributes();
        lp.alpha = 1.0F;
        parent.adapter.activity.getWindow().setAttributes(lp);
    }
}
