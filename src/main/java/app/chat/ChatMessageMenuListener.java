/*
 * On a long press, opens a CouponPopup anchored on holder.content, with DeleteMessageClickListener
 * and MenuDismissListener2, and keeps it in adapter.mediaHelper. The message itself is held
 * directly; position is kept only to remove its list entry.
 */
package app.chat;

import android.view.View;

import app.popup.CouponPopup;

import com.pelmetia.contract.http.model.ChatEntity;

class ChatMessageMenuListener implements View.OnLongClickListener {

    final ChatMessageAdapter adapter;

    final ChatEntity msg;

    final ChatMessageAdapter.ViewHolder holder;

    final int position;

    ChatMessageMenuListener(ChatMessageAdapter adaptr, final ChatEntity msg, final ChatMessageAdapter.ViewHolder holder, final int position) {
        this.adapter = adaptr;
        this.msg = msg;
        this.holder = holder;
        this.position = position;
    }

    public boolean onLongClick(View v) {
        adapter.mediaHelper = new CouponPopup(adapter.activity, 5, msg.isPrivate(), holder.content, new DeleteMessageClickListener(this), new MenuDismissListener2(this));
        // Returning true consumes the long press, so no click event follows.
        return true;
    }
}
