/*
 * Handles the delete button of the popup built by RevokeLongClickListener, using its adapter and
 * row position. The row leaves the list only if removing the message succeeds; the list is
 * refreshed and the popup hidden either way, and other ids are ignored.
 */
package app.chat;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ChatEntity;

class DeleteClickListener implements View.OnClickListener {
    final RevokeLongClickListener holder;
    final ChatEntity entity;

    DeleteClickListener(RevokeLongClickListener revokeLongClickListener, ChatEntity chatEntity) {
        holder = revokeLongClickListener;
        entity = chatEntity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_del:
                if (entity.getMessage().remove())
                {
                    holder.owner.messages.remove(holder.position);
                }
                holder.owner.notifyDataSetChanged();
                holder.owner.mediaHelper.hidePopup();
        }
    }
}
