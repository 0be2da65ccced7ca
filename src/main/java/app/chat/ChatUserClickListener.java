/*
 * On click, asks the adapter's activity to open the template for the stored id, passing the
 * captured message's getIsSelf() value; nothing is read from the clicked view.
 */
package app.chat;

import android.view.View;

import com.pelmetia.contract.http.model.ChatEntity;

class ChatUserClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;

    final long id;

    final ChatEntity entity;

    ChatUserClickListener(ChatMessageAdapter adaptr, final long id, final ChatEntity entity) {
        this.adapter = adaptr;
        this.id = id;
        this.entity = entity;
    }

    public void onClick(View v) {
        adapter.activity.openTemplateById(id, entity.getIsSelf());
    }
}
