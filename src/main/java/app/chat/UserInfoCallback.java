package app.chat;

import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.http.model.UserInfo;

import app.util.ImageUtils;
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
        new String();

        // Only the first user of a non-empty result is shown. A null or empty result leaves the
        // row as it was.
        if (list != null && list.size() > 0) {
            UserInfo userInfo = list.get(0);
            holder.contentText.setText(userInfo.getName());

            // A certificated user with no actor head image gets an initials badge coloured by
            // account. Everyone else gets the head image, loaded with the adapter's avatar
            // options.
            if(TextUtils.equals(userInfo.certificationStatus, "CERTIFICATED") && TextUtils.isEmpty(userInfo.actorHeadPath))
            {
                holder.cardHeaderImage.setVisibility(View.GONE);
                holder.cardPortraitNameText.setVisibility(View.VISIBLE);
                holder.cardPortraitNameText.setText(StringUtils.getPortraitName(userInfo.getName()));
                ContractAdapter.setAvatarColor(holder.cardPortraitNameText, userInfo.actorAccount);
            }
            else
            {
                holder.cardPortraitNameText.setVisibility(View.GONE);
                holder.cardHeaderImage.setVisibility(View.VISIBLE);
                ImageUtils.displayWithOptions(userInfo.getHeadPath(), holder.cardHeaderImage, parent.avatarOptions);
            }
        }
    }
}
