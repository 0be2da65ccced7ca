/*
 * Fills a chat row's name and avatar once SessionManager returns user details. An image avatar is
 * shown unless the user is "CERTIFICATED" and has no actorHeadPath; in that case a coloured text
 * portrait built from the name takes its place. When isSelfView is true, both avatar forms are
 * hidden.
 */
package app.chat;

import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.SessionManager;
import app.util.StringUtils;

import com.pelmetia.contract.http.model.UserInfo;

import java.util.List;

class ContactInfoBindCallback implements SessionManager.UserListCallback {

    final ChatMessageAdapter adapter;

    final ChatMessageAdapter.ViewHolder holder;

    final boolean isSelfView;

    ContactInfoBindCallback(ChatMessageAdapter wrapper, final ChatMessageAdapter.ViewHolder holder, final boolean isSelfView) {
        this.adapter = wrapper;
        this.holder = holder;
        this.isSelfView = isSelfView;
    }

    @Override
    public void onUsersLoaded(List<UserInfo> userList) {
        // A null or empty list leaves the row untouched, and only the first user is used.
        if (userList != null && userList.size() > 0) {
            UserInfo realInfo = userList.get(0);
            holder.userName.setText(realInfo.getName());
            // Example: status "CERTIFICATED" with an empty actorHeadPath fails both tests and
            // takes the text branch. Any other status, or any non-empty actorHeadPath, takes the
            // image branch.
            if (!TextUtils.equals(realInfo.certificationStatus, "CERTIFICATED") || !TextUtils.isEmpty(realInfo.actorHeadPath)) {
                holder.portraitName.setVisibility(View.GONE);
                holder.avatar.setVisibility(isSelfView ? View.GONE : View.VISIBLE);
                ImageLoader.getInstance().displayImage(realInfo.getHeadPath(), holder.avatar, adapter.avatarOptions);
            } else {
                // INVISIBLE rather than GONE keeps the avatar's layout space reserved while the
                // text portrait is shown.
                holder.avatar.setVisibility(isSelfView ? View.GONE : View.INVISIBLE);
                holder.portraitName.setVisibility(isSelfView ? View.GONE : View.VISIBLE);
                holder.portraitName.setText(StringUtils.getPortraitName(realInfo.getName()));
                ContractAdapter.setAvatarColor(holder.portraitName, realInfo.actorAccount);
            }
        }
    }
}
