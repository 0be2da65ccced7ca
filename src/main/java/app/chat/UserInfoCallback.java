/*
 * Fills a card row once SessionManager delivers user data: the first user's name goes into the
 * content view, and either an initials badge or a loaded head image is shown. A null or empty list
 * leaves the row unchanged, and entries after the first are ignored.
 */
package app.chat;

import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.http.model.UserInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.SessionManager;
import app.util.StringUtils;

import java.util.List;

class UserInfoCallback implements SessionManager.UserListCallback {
    final ChatMessageAdapter parent;
    final ChatMessageAdapter.ViewHolder holder;

    UserInfoCallback(ChatMessageAdapter chatMessageAdapter, ChatMessageAdapter.ViewHolder viewHolder) {
        parent = chatMessageAdapter;
        holder = viewHolder;
    }

    @Override
    public void onUsersLoaded(List<UserInfo> list) {
        if (list != null && list.size() > 0) {
            UserInfo userInfo = list.get(0);
            holder.content.setText(userInfo.getName());

            // Certificated users without actorHeadPath get a name-initials badge coloured by
            // actorAccount; everyone else loads getHeadPath with the adapter's avatarOptions.
            if(TextUtils.equals(userInfo.certificationStatus, "CERTIFICATED") && TextUtils.isEmpty(userInfo.actorHeadPath))
            {
                // Each branch sets both views' visibility, as the holder may be showing the other
                // one.
                holder.cardHeader.setVisibility(View.GONE);
                holder.cardPortraitName.setVisibility(View.VISIBLE);
                holder.cardPortraitName.setText(StringUtils.getPortraitName(userInfo.getName()));
                ContractAdapter.setAvatarColor(holder.cardPortraitName, userInfo.actorAccount);
            }
            else
            {
                holder.cardPortraitName.setVisibility(View.GONE);
                holder.cardHeader.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(userInfo.getHeadPath(), holder.cardHeader, parent.avatarOptions);
            }
        }
    }
}
