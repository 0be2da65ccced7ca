/*
 * Handles the copy and delete buttons of the long-press message popup, reaching the adapter, row
 * holder and row position through the ChatLongClickListener that created it; each handled button
 * ends by hiding the popup held in mediaHelper.
 */
package app.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ChatEntity;

class ChatMenuClickListener implements View.OnClickListener {
    final ChatLongClickListener holder;
    final ChatEntity entity;

    ChatMenuClickListener(ChatLongClickListener chatLongClickListener, ChatEntity chatEntity) {
        holder = chatLongClickListener;
        entity = chatEntity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:
                holder.owner.clipboard = (ClipboardManager) holder.owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown in the row's content view rather than reading it
                // from the message.
                ClipData clipData = ClipData.newPlainText("simple text", holder.holder.content.getText());
                holder.owner.clipboard.setPrimaryClip(clipData);
                Toast.makeText(holder.owner.activity, R.string.copy_success, Toast.LENGTH_SHORT).show();
                holder.owner.mediaHelper.hidePopup();

                break;
            case R.id.tv_del:
                // The row is dropped from the list only when removing the message reports success,
                // yet the adapter is refreshed in both cases.
                if (this.entity.getMessage().remove()) {
                    holder.owner.messages.remove(holder.position);
                }
                holder.owner.notifyDataSetChanged();

                holder.owner.mediaHelper.hidePopup();

                break;
        }
    }
}
