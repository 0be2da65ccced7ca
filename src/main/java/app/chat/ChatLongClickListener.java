/*
 * Builds the message action popup when a chat row is long-pressed, wiring ChatMenuClickListener
 * for its buttons and MenuDismissListener for its closing. The popup is kept in the adapter's
 * mediaHelper, which those listeners use to hide it.
 */
package app.chat;

import android.view.View;

import com.pelmetia.contract.http.model.ChatEntity;

import app.popup.CouponPopup;

class ChatLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter owner;
    final int position;
    final ChatMessageAdapter.ViewHolder holder;

    ChatLongClickListener(ChatMessageAdapter chatMessageAdapter, int i, ChatMessageAdapter.ViewHolder viewHolder) {
        owner = chatMessageAdapter;
        position = i;
        holder = viewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        ChatEntity entity = owner.messages.get(position);

        owner.mediaHelper = new CouponPopup(owner.activity, 0, entity.isPrivate(),
                holder.content, new ChatMenuClickListener(this, entity),
                new MenuDismissListener(this));
        // Returning true consumes the long press.
        return true;
    }
}
