/*
 * Handles the delete button in the popup that ChatItemLongClickListener opens. It deletes the
 * message at the stored position and then closes that popup through the adapter's mediaHelper.
 */
package app.chat;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ChatEntity;

class ChatItemDeleteListener implements View.OnClickListener {

    final ChatItemLongClickListener parent;

    ChatItemDeleteListener(ChatItemLongClickListener listener) {
        super();
        this.parent = listener;
    }

    public void onClick(View v) {
        // Only tv_del acts. The list entry goes only if the message's remove() succeeds, while the
        // refresh and the popup hide always run.
        switch (v.getId()) {
            case R.id.tv_del:
                ChatEntity entity = parent.adapter.messages.get(parent.position);
                if (entity.getMessage().remove()) {
                    parent.adapter.messages.remove(parent.position);
                }
                parent.adapter.notifyDataSetChanged();
                parent.adapter.mediaHelper.hidePopup();
                break;
        }
    }
}
