/*
 * On a long press, builds a CouponPopup over the row's content image, with ChatItemDeleteListener
 * and ChatItemDismissListener attached. The popup is kept in the adapter's mediaHelper so the
 * delete handler can close it.
 */
package app.chat;

import android.view.View;

import app.popup.CouponPopup;

import com.pelmetia.contract.http.model.ChatEntity;

class ChatItemLongClickListener implements View.OnLongClickListener {

    final ChatMessageAdapter adapter;

    final int position;

    final ChatMessageAdapter.ViewHolder holder;

    ChatItemLongClickListener(ChatMessageAdapter adaptr, final int position, final ChatMessageAdapter.ViewHolder holder) {
        this.adapter = adaptr;
        this.position = position;
        this.holder = holder;
    }

    public boolean onLongClick(View v) {
        ChatEntity entity = adapter.messages.get(position);
        adapter.mediaHelper = new CouponPopup(adapter.activity, 2, entity.isPrivate(), holder.contentImage, new ChatItemDeleteListener(this), new ChatItemDismissListener(this));
        // Returning true consumes the long press, so no click event follows it.
        return true;
    }
}
