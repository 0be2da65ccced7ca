/*
 * Shows the popup for a long-pressed row in mode 10, with DeleteClickListener as its button
 * handler and RevokeDismissListener for closing. The popup is stored in the adapter's mediaHelper
 * so the delete handler can hide it.
 */
package app.chat;

import android.view.View;

import com.pelmetia.contract.http.model.ChatEntity;

import app.popup.CouponPopup;

class RevokeLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter owner;
    final int position;
    final ChatMessageAdapter.ViewHolder holder;

    RevokeLongClickListener(ChatMessageAdapter chatMessageAdapter, int i, ChatMessageAdapter.ViewHolder viewHolder) {
        owner = chatMessageAdapter;
        position = i;
        holder = viewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        ChatEntity entity = owner.messages.get(position);

        owner.mediaHelper = new CouponPopup(owner.activity, 10, entity.isPrivate(),
                holder.content, new DeleteClickListener(this, entity),
                new RevokeDismissListener(this));
        // Returning true consumes the long press.
        return true;
    }
}
