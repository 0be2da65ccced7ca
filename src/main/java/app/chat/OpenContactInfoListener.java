/*
 * On tap, hides the soft keyboard for the captured anchor view, then opens the contact info screen
 * for the message's sender.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.http.model.ChatEntity;
import com.pelmetia.contract.ui.activity.PersonnalContactInfoActivity;
import com.tencent.TIMConversationType;

class OpenContactInfoListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final View anchor;
    final ChatEntity entity;

    OpenContactInfoListener(ChatMessageAdapter chatMessageAdapter, View view, ChatEntity chatEntity) {
        owner = chatMessageAdapter;
        anchor = view;
        entity = chatEntity;
    }

    @Override
    public void onClick(View view) {
        owner.activity.hideInputMethodManager(anchor);
        Intent intent = new Intent(owner.activity, PersonnalContactInfoActivity.class);
        // The sender name serves as the identifier; isPerson is false only for a group
        // conversation and true for every other type.
        intent.putExtra("identifier", entity.getSenderName());
        intent.putExtra("isPerson", entity.getType() != TIMConversationType.Group);
        owner.activity.startActivity(intent);
    }
}
