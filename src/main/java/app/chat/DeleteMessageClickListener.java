/*
 * Delete handler for the popup from ChatMessageMenuListener. It removes the captured message
 * itself, then its list entry at the captured position if that removal succeeded, and finally
 * refreshes the list and hides the popup.
 */
package app.chat;

import android.view.View;

import com.pelmetia.contract.R;

class DeleteMessageClickListener implements View.OnClickListener {

    final ChatMessageMenuListener parent;

    DeleteMessageClickListener(ChatMessageMenuListener listener) {
        super();
        this.parent = listener;
    }

    public void onClick(View v) {
        // Clicks on any view other than tv_del do nothing.
        switch (v.getId()) {
            case R.id.tv_del:
                if (parent.msg.getMessage().remove()) {
                    parent.adapter.messages.remove(parent.position);
                }
                parent.adapter.notifyDataSetChanged();
                parent.adapter.mediaHelper.hidePopup();
                break;
        }
    }
}
