/*
 * Starts the contact info screen for the sender of a message when tapped, after hiding the
 * keyboard for the anchor view given at construction.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.http.model.ChatEntity;
import com.pelmetia.contract.ui.activity.PersonnalContactInfoActivity;
import com.tencent.TIMConversationType;

class OpenPersonInfoListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final View anchor;
    final ChatEntity entity;

    OpenPersonInfoListener(ChatMessageAdapter chatMessageAdapter, View view, ChatEntity chatEntity) {
        owner = chatMessageAdapter;
        anchor = view;
        entity = chatEntity;
    }

    @Override
    public void onClick(View v) {
        owner.activity.hideInputMethodManager(anchor);
        Intent intent = new Intent(owner.activity, PersonnalContactInfoActivity.class);
        // Identifier is the sender name; isPerson is true unless the conversation type is Group.
        intent.putExtra("identifier", entity.getSenderName());
        intent.putExtra("isPerson", entity.getType() != TIMConversationType.Group);
        owner.activity.startActivity(intent);
    }
}
